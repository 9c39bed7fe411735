/*
 * Registers the mini container block entity type in the game's block entity registry when the
 * class is first loaded, under the same id as the block. The type is built from the block entity
 * constructor and bound to the mini container block. Reading that block's static field loads
 * ModBlocks first, so the block is registered before the type.
 */
package pl.zenrinia.miniblocks.registry;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import pl.zenrinia.miniblocks.MiniBlocksMod;
import pl.zenrinia.miniblocks.blockentity.MiniContainerBlockEntity;

public final class ModBlockEntities {
    public static final BlockEntityType<MiniContainerBlockEntity> MINI_CONTAINER = register(
        "miniblock_container",
        MiniContainerBlockEntity::new
    );

    private ModBlockEntities() {
    }

    // Called to load this class so the static registrations above run.
    public static void initialize() {
    }

    private static <T extends BlockEntity> BlockEntityType<T> register(
        String name,
        FabricBlockEntityTypeBuilder.Factory<? extends T> supplier
    ) {
        // Every type built by this helper is valid only on the mini container block.
        return Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            MiniBlocksMod.id(name),
            FabricBlockEntityTypeBuilder.create(supplier, ModBlocks.MINI_CONTAINER).build()
        );
    }
}
