// Stand-in for Fabric API's block entity type builder.
package net.fabricmc.fabric.api.object.builder.v1.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class FabricBlockEntityTypeBuilder<T extends BlockEntity> {
    private final Factory<? extends T> factory;

    private FabricBlockEntityTypeBuilder(Factory<? extends T> factory) {
        this.factory = factory;
    }

    /**
     * Ignores the blocks, which Fabric API makes the type's valid blocks.
     */
    public static <T extends BlockEntity> FabricBlockEntityTypeBuilder<T> create(Factory<? extends T> factory, Block... blocks) {
        return new FabricBlockEntityTypeBuilder<>(factory);
    }

    // Typed by its caller, as the factory's wildcard leaves the type open.
    @SuppressWarnings("unchecked")
    public <U extends BlockEntity> BlockEntityType<U> build() {
        return new BlockEntityType<>((pos, state) -> (U) factory.create(pos, state));
    }

    public interface Factory<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }
}
