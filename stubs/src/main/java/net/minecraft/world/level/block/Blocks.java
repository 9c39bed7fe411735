// Stand-in for Minecraft's vanilla blocks that the host's worlds use, each with its item.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Blocks {
    public static final Block AIR = register("air", new Block(replaceable(passable(Shapes.empty()))), false);
    /**
     * A plain block flagged as liquid, where Minecraft's water is a fluid block with levels that
     * flows.
     */
    public static final Block WATER = register("water", new Block(liquid()), false);
    public static final Block STONE = register("stone", new Block(props(SoundType.STONE)), true);
    public static final Block OAK_PLANKS = register("oak_planks", new Block(props(SoundType.WOOD)), true);
    public static final Block CRAFTING_TABLE = register("crafting_table", new Block(props(SoundType.WOOD)), true);
    public static final Block GLOWSTONE = register("glowstone", new Block(props(SoundType.GLASS).lightLevel(state -> 15)), true);
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(signal()), true);
    /**
     * No decay states, where Minecraft's leaves track their distance to logs.
     */
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(props(SoundType.GRASS)), true);
    public static final Block OAK_SLAB = register("oak_slab", new SlabBlock(props(SoundType.WOOD)), true);
    public static final Block STONE_SLAB = register("stone_slab", new SlabBlock(props(SoundType.STONE)), true);
    public static final Block OAK_STAIRS = register("oak_stairs", new StairBlock(props(SoundType.WOOD)), true);
    public static final Block OAK_FENCE = register("oak_fence", new FenceBlock(props(SoundType.WOOD)), true);
    public static final Block OAK_FENCE_GATE = register("oak_fence_gate", new FenceGateBlock(props(SoundType.WOOD)), true);
    public static final Block TORCH = register("torch", new Block(small(passable(Shapes.box(0.375, 0, 0.375, 0.625, 0.625, 0.625)), 14)), true);
    /**
     * One box up to the top of the hook, where Minecraft's lantern is a body plus a narrower cap.
     */
    public static final Block LANTERN = register("lantern", new Block(small(shaped(Shapes.box(0.3125, 0, 0.3125, 0.6875, 0.5625, 0.6875)), 15)), true);
    /**
     * A single fixed slab along the north edge, where Minecraft's door has facing, half, hinge and
     * open states.
     */
    public static final Block OAK_DOOR = register("oak_door", new Block(shaped(Shapes.box(0, 0, 0, 1, 1, 0.1875))), true);
    public static final Block SHORT_GRASS = register("short_grass", new Block(replaceable(passable(Shapes.box(0.125, 0, 0.125, 0.875, 0.8125, 0.875)))), true);

    private static Block register(String name, Block block, boolean withItem) {
        Identifier id = Identifier.fromNamespaceAndPath("minecraft", name);
        if (withItem) {
            Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block));
        }
        return Registry.register(BuiltInRegistries.BLOCK, id, block);
    }

    private static BlockBehaviour.Properties props(SoundType sound) {
        return BlockBehaviour.Properties.of().sound(sound);
    }

    private static BlockBehaviour.Properties shaped(VoxelShape shape) {
        BlockBehaviour.Properties properties = props(SoundType.WOOD);
        properties.shape = shape;
        return properties;
    }

    private static BlockBehaviour.Properties passable(VoxelShape shape) {
        BlockBehaviour.Properties properties = shaped(shape);
        properties.hasCollision = false;
        return properties;
    }

    private static BlockBehaviour.Properties replaceable(BlockBehaviour.Properties properties) {
        properties.replaceable = true;
        properties.soundType = SoundType.GRASS;
        return properties;
    }

    private static BlockBehaviour.Properties small(BlockBehaviour.Properties properties, int light) {
        properties.soundType = SoundType.LANTERN;
        return properties.lightLevel(state -> light);
    }

    private static BlockBehaviour.Properties liquid() {
        BlockBehaviour.Properties properties = replaceable(passable(Shapes.empty()));
        properties.liquid = true;
        return properties;
    }

    private static BlockBehaviour.Properties signal() {
        BlockBehaviour.Properties properties = props(SoundType.STONE);
        properties.signalSource = true;
        return properties;
    }
}
