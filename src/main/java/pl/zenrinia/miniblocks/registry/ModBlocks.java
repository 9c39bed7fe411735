/*
 * Registers the mini container block in the game's block registry when the class is loaded, using
 * a resource key built with the mod's id helper. The same key goes to the registry and to the
 * properties through setId, so the block's own id matches its registry entry.
 */
package pl.zenrinia.miniblocks.registry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;

import pl.zenrinia.miniblocks.MiniBlocksMod;
import pl.zenrinia.miniblocks.block.MiniContainerBlock;

public final class ModBlocks {
    private static final ResourceKey<Block> MINI_CONTAINER_KEY = ResourceKey.create(
        Registries.BLOCK,
        MiniBlocksMod.id("miniblock_container")
    );

    public static final Block MINI_CONTAINER = Registry.register(
        BuiltInRegistries.BLOCK,
        MINI_CONTAINER_KEY,
        new MiniContainerBlock(
            BlockBehaviour.Properties.of()
                .setId(MINI_CONTAINER_KEY)
                .strength(0.35F)
                .sound(SoundType.WOOD)
                .lightLevel(state -> state.getValue(MiniContainerBlock.LIGHT_LEVEL))
                .noOcclusion()
                .dynamicShape()
                .pushReaction(PushReaction.BLOCK)
        )
    );

    private ModBlocks() {
    }

    // Called to load this class so the static registrations above run.
    public static void initialize() {
    }
}
