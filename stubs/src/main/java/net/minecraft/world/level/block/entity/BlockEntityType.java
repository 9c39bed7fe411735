// Stand-in for Minecraft's block entity type: the factory of its block entities.
package net.minecraft.world.level.block.entity;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockEntityType<T extends BlockEntity> {
    private final BiFunction<BlockPos, BlockState, ? extends T> factory;

    public BlockEntityType(BiFunction<BlockPos, BlockState, ? extends T> factory) {
        this.factory = factory;
    }

    public T create(BlockPos pos, BlockState state) {
        return factory.apply(pos, state);
    }
}
