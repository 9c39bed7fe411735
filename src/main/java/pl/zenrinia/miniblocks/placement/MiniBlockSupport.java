/*
 * Decides which blocks may be placed as mini parts and what state they start with. placementState
 * builds a vanilla placement context from the player's click, falls back to the block's default
 * state and clears waterlogging. isSupported then filters that state. Slabs, stairs, fences, gates
 * and a few torch and lantern paths pass early. Air, block entities, non-model render shapes,
 * fluids, the container itself, signal sources and listed or interactive-looking registry paths
 * are refused. Anything else must have a full-cube collision shape.
 */
package pl.zenrinia.miniblocks.placement;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;

import pl.zenrinia.miniblocks.registry.ModBlocks;

public final class MiniBlockSupport {
    /**
     * Registry paths, compared without namespace, that are admitted even though their collision
     * shape is not a full cube.
     */
    private static final Set<String> ALLOWED_NON_FULL_BLOCKS = Set.of(
            "torch", "wall_torch", "soul_torch", "soul_wall_torch", "lantern", "soul_lantern");
    /**
     * Paths refused even when their collision shape is a full cube.
     */
    private static final Set<String> DISALLOWED_FUNCTIONAL_BLOCKS = Set.of(
            "crafting_table", "cartography_table", "fletching_table", "smithing_table", "loom",
            "stonecutter", "grindstone", "composter", "note_block", "respawn_anchor", "lodestone",
            "tnt", "piston", "sticky_piston", "piston_head", "moving_piston", "redstone_lamp", "daylight_detector",
            "end_portal_frame", "pumpkin"
    );
    private static final Set<String> DISALLOWED_EXACT_REDSTONE_BLOCKS = Set.of(
            "redstone_wire", "repeater", "comparator", "lever", "tripwire", "tripwire_hook", "target", "observer"
    );

    private MiniBlockSupport() {
    }

    /**
     * A null placement answer falls back to the default state. Waterlogging is cleared so the
     * stored part carries no water, which the fluid check in isSupported would otherwise reject.
     */
    public static BlockState placementState(BlockItem blockItem, Player player, InteractionHand hand, BlockHitResult hitResult) {
        BlockPlaceContext placementContext = new BlockPlaceContext(new UseOnContext(player, hand, hitResult));
        BlockState state = blockItem.getBlock().getStateForPlacement(placementContext);
        state = state != null ? state : blockItem.getBlock().defaultBlockState();
        if (state.hasProperty(BlockStateProperties.WATERLOGGED)) {
            state = state.setValue(BlockStateProperties.WATERLOGGED, false);
        }
        return state;
    }

    public static boolean isSupported(BlockState state, BlockGetter level, BlockPos pos) {
        // Non-model render shapes are refused here, so blocks drawn some other way never reach the
        // name checks.
        if (state.isAir() || state.hasBlockEntity() || state.getRenderShape() != RenderShape.MODEL) {
            return false;
        }
        // Refusing the container block keeps containers from being nested inside each other.
        if (!state.getFluidState().isEmpty() || state.is(ModBlocks.MINI_CONTAINER)) {
            return false;
        }

        Block block = state.getBlock();
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        String path = id.getPath();
        // These families pass before the signal-source and name checks, so their order matters: a
        // fence gate is accepted without its path being tested, and a slab would otherwise fail
        // the full-shape test at the end.
        if (block instanceof SlabBlock || block instanceof StairBlock
                || block instanceof FenceBlock || block instanceof FenceGateBlock) {
            return true;
        }
        if (ALLOWED_NON_FULL_BLOCKS.contains(path)) {
            return true;
        }
        // For example "oak_door" ends with "_door" and is refused here whatever its shape.
        if (state.isSignalSource() || DISALLOWED_FUNCTIONAL_BLOCKS.contains(path)
                || DISALLOWED_EXACT_REDSTONE_BLOCKS.contains(path)
                || isClearlyInteractiveByName(path)) {
            return false;
        }
        return Block.isShapeFullBlock(state.getCollisionShape(level, pos));
    }

    /**
     * Matches on suffix or prefix. Because "copper_bulb" has no leading underscore, it also
     * matches weathered variants such as "exposed_copper_bulb".
     */
    private static boolean isClearlyInteractiveByName(String path) {
        return path.endsWith("_door")
                || path.endsWith("_trapdoor")
                || path.endsWith("_button")
                || path.endsWith("_pressure_plate")
                || path.endsWith("_bed")
                || path.endsWith("_cauldron")
                || path.endsWith("_candle")
                || path.endsWith("_candle_cake")
                || path.endsWith("_sign")
                || path.endsWith("_hanging_sign")
                || path.endsWith("_banner")
                || path.endsWith("_head")
                || path.endsWith("_skull")
                || path.endsWith("copper_bulb")
                || path.startsWith("potted_");
    }
}
