/*
 * Sets and updates the block states of mini parts stored in containers on a 12-unit grid.
 * preparePlacementState picks slab and stair halves from the click and resets the connection
 * flags. The slab helpers decide whether an incoming slab completes an existing one into a double.
 * toggleGate flips a gate through its container. refreshAround recomputes stair shapes and fence
 * arms for a changed cell and its four horizontal neighbours. CellKey maps coordinates that spill
 * past the grid into the adjacent container, and locate resolves a key to a part only where that
 * position holds a mini container with a part in that cell.
 */
package pl.zenrinia.miniblocks.placement;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.block.state.properties.StairsShape;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import pl.zenrinia.miniblocks.blockentity.MiniContainerBlockEntity;
import pl.zenrinia.miniblocks.data.MiniPart;
import pl.zenrinia.miniblocks.registry.ModBlocks;

public final class MiniPartLogic {
    /**
     * Used both to list the neighbour cells to refresh and to set the four fence arms.
     */
    private static final Direction[] HORIZONTAL = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    private MiniPartLogic() {
    }

    /**
     * Other blocks are returned unchanged. Stairs start STRAIGHT and fences with no arms because
     * connectedState derives those from neighbouring cells.
     */
    public static BlockState preparePlacementState(BlockState state, Direction clickedFace, Vec3 targetLocalHit, MiniPart cell) {
        Block block = state.getBlock();
        if (block instanceof SlabBlock) {
            return state.setValue(SlabBlock.TYPE, chooseSlabType(clickedFace, targetLocalHit, cell));
        }
        if (block instanceof StairBlock) {
            return state
                    .setValue(StairBlock.HALF, chooseStairHalf(clickedFace, targetLocalHit, cell))
                    .setValue(StairBlock.SHAPE, StairsShape.STRAIGHT);
        }
        if (block instanceof FenceBlock) {
            return state
                    .setValue(FenceBlock.NORTH, false)
                    .setValue(FenceBlock.EAST, false)
                    .setValue(FenceBlock.SOUTH, false)
                    .setValue(FenceBlock.WEST, false);
        }
        if (block instanceof FenceGateBlock) {
            return state
                    .setValue(FenceGateBlock.OPEN, false)
                    .setValue(FenceGateBlock.POWERED, false)
                    .setValue(FenceGateBlock.IN_WALL, false);
        }
        return state;
    }

    /**
     * A click on a bottom face gives the top half and a click on a top face gives the bottom half.
     * On a side face, the hit height within the target cell decides.
     */
    private static SlabType chooseSlabType(Direction clickedFace, Vec3 localHit, MiniPart cell) {
        if (clickedFace == Direction.DOWN) {
            return SlabType.TOP;
        }
        if (clickedFace == Direction.UP) {
            return SlabType.BOTTOM;
        }
        return localHeightInCell(localHit.y, cell) > 0.5D ? SlabType.TOP : SlabType.BOTTOM;
    }

    private static Half chooseStairHalf(Direction clickedFace, Vec3 localHit, MiniPart cell) {
        if (clickedFace == Direction.DOWN) {
            return Half.TOP;
        }
        if (clickedFace == Direction.UP) {
            return Half.BOTTOM;
        }
        return localHeightInCell(localHit.y, cell) > 0.5D ? Half.TOP : Half.BOTTOM;
    }

    /**
     * Turns a hit height in block units into a fraction of the cell, clamped so hits outside the
     * cell give 0 or 1. For example, with cell y=6 and size 6, cellMin is 0.5 and cellSize is 0.5.
     * A hit at y 0.8 gives 0.3/0.5 = 0.6, so the upper half is chosen.
     */
    private static double localHeightInCell(double localY, MiniPart cell) {
        double cellMin = cell.y() / 12.0D;
        double cellSize = cell.sizeUnits() / 12.0D;
        return Mth.clamp((localY - cellMin) / cellSize, 0.0D, 1.0D);
    }

    /**
     * Returns the existing part carrying the complementary single half, not DOUBLE, or null when
     * no merge applies. Clicking the top of a bottom slab yields TOP, and clicking the bottom of a
     * top slab yields BOTTOM. Any other vertical click is refused. A side click picks the half by
     * height and is refused if that half is already there.
     */
    public static @Nullable MiniPart slabMergeCandidate(BlockState sourceState, Direction clickedFace, Vec3 localHit, MiniPart existing) {
        if (!(sourceState.getBlock() instanceof SlabBlock) || existing.state().getBlock() != sourceState.getBlock()) {
            return null;
        }
        SlabType existingType = existing.state().getValue(SlabBlock.TYPE);
        if (existingType == SlabType.DOUBLE) {
            return null;
        }
        SlabType incomingType;
        if (clickedFace == Direction.UP && existingType == SlabType.BOTTOM) {
            incomingType = SlabType.TOP;
        } else if (clickedFace == Direction.DOWN && existingType == SlabType.TOP) {
            incomingType = SlabType.BOTTOM;
        } else if (clickedFace.getAxis() == Direction.Axis.Y) {
            return null;
        } else {
            incomingType = localHeightInCell(localHit.y, existing) > 0.5D ? SlabType.TOP : SlabType.BOTTOM;
            if (incomingType == existingType) {
                return null;
            }
        }
        return existing.withState(sourceState.setValue(SlabBlock.TYPE, incomingType));
    }

    /**
     * True only for the same cell and same slab block with two opposite single halves, such as
     * BOTTOM and TOP.
     */
    public static boolean canMergeSlabs(MiniPart existing, MiniPart incoming) {
        if (!existing.sameCell(incoming) || existing.state().getBlock() != incoming.state().getBlock()
                || !(existing.state().getBlock() instanceof SlabBlock)) {
            return false;
        }
        SlabType first = existing.state().getValue(SlabBlock.TYPE);
        SlabType second = incoming.state().getValue(SlabBlock.TYPE);
        return first != SlabType.DOUBLE && second != SlabType.DOUBLE && first != second;
    }

    /**
     * Only TYPE changes, so other properties of the existing slab are kept.
     */
    public static BlockState mergedSlabState(MiniPart existing) {
        return existing.state().setValue(SlabBlock.TYPE, SlabType.DOUBLE);
    }

    public static boolean isGate(MiniPart part) {
        return part.state().getBlock() instanceof FenceGateBlock;
    }

    /**
     * Returns false with no sound, swing or refresh if the part is not a gate or the container
     * refuses the new state.
     */
    public static boolean toggleGate(
            ServerLevel level,
            ServerPlayer player,
            BlockPos containerPos,
            MiniContainerBlockEntity container,
            MiniPart part
    ) {
        if (!(part.state().getBlock() instanceof FenceGateBlock)) {
            return false;
        }
        BlockState state = part.state();
        boolean opening = !state.getValue(FenceGateBlock.OPEN);
        BlockState changed = state;
        if (opening) {
            // A gate facing toward the player is turned to face the player's direction, so it
            // opens away from them.
            Direction playerFacing = player.getDirection();
            if (changed.getValue(FenceGateBlock.FACING) == playerFacing.getOpposite()) {
                changed = changed.setValue(FenceGateBlock.FACING, playerFacing);
            }
        }
        // POWERED and IN_WALL are forced false on every toggle, as at placement.
        changed = changed
                .setValue(FenceGateBlock.OPEN, opening)
                .setValue(FenceGateBlock.POWERED, false)
                .setValue(FenceGateBlock.IN_WALL, false);
        if (!container.setPartState(part, changed)) {
            return false;
        }
        // A null player makes the level send the sound to every nearby player, including the one
        // toggling.
        level.playSound(null, containerPos, opening ? SoundEvents.FENCE_GATE_OPEN : SoundEvents.FENCE_GATE_CLOSE,
                SoundSource.BLOCKS, 1.0F, 1.0F);
        player.swing(InteractionHand.MAIN_HAND, true);
        // refreshAround only reads the part's coordinates, so neighbouring fences can re-evaluate
        // their connection to the gate.
        refreshAround(level, containerPos, part.withState(changed));
        return true;
    }

    public static void refreshAround(ServerLevel level, BlockPos containerPos, MiniPart changedPart) {
        // The LinkedHashSet drops duplicate keys and keeps the changed cell first. Neighbours are
        // looked up at the same size, so only equal-sized aligned parts are found. For example,
        // size 6 at x=6 stepping east gives x=12, which CellKey turns into x=0 of the container
        // one block east. Vertical neighbours are not refreshed.
        Set<CellKey> keys = new LinkedHashSet<>();
        keys.add(CellKey.of(containerPos, changedPart.x(), changedPart.y(), changedPart.z(), changedPart.sizeUnits()));
        for (Direction direction : HORIZONTAL) {
            keys.add(CellKey.of(
                    containerPos,
                    changedPart.x() + direction.getStepX() * changedPart.sizeUnits(),
                    changedPart.y(),
                    changedPart.z() + direction.getStepZ() * changedPart.sizeUnits(),
                    changedPart.sizeUnits()
            ));
        }

        for (CellKey key : keys) {
            // Empty cells or positions without a container are skipped. A state is written only
            // when it differs, avoiding redundant container updates.
            LocatedPart located = locate(level, key);
            if (located == null) {
                continue;
            }
            BlockState updated = connectedState(level, located);
            if (!updated.equals(located.part().state())) {
                located.container().setPartState(located.part(), updated);
            }
        }
    }

    /**
     * Stairs get a shape and fences get four arms. Gates only have their flags cleared, and other
     * blocks are unchanged.
     */
    private static BlockState connectedState(ServerLevel level, LocatedPart located) {
        BlockState state = located.part().state();
        Block block = state.getBlock();
        if (block instanceof StairBlock) {
            return state.setValue(StairBlock.SHAPE, stairShape(level, located));
        }
        if (block instanceof FenceBlock) {
            for (Direction direction : HORIZONTAL) {
                state = state.setValue(fenceProperty(direction), fenceConnects(level, located, direction));
            }
            return state;
        }
        if (block instanceof FenceGateBlock) {
            return state.setValue(FenceGateBlock.POWERED, false).setValue(FenceGateBlock.IN_WALL, false);
        }
        return state;
    }

    /**
     * Follows vanilla stair shaping using mini-part neighbours. A perpendicular same-half stair in
     * front gives an outer corner, and one behind gives an inner corner. Either is skipped if the
     * cell it turns toward holds a stair with the same facing and half. Left versus right depends
     * on whether the neighbour faces counter-clockwise of this stair: a stair facing north with a
     * west-facing stair in front becomes OUTER_LEFT.
     */
    private static StairsShape stairShape(ServerLevel level, LocatedPart located) {
        BlockState state = located.part().state();
        Direction facing = state.getValue(StairBlock.FACING);
        LocatedPart front = neighbor(level, located, facing);
        if (isSameHalfStair(state, front)) {
            Direction frontFacing = front.part().state().getValue(StairBlock.FACING);
            if (frontFacing.getAxis() != facing.getAxis() && isDifferentStair(level, located, frontFacing.getOpposite())) {
                return frontFacing == facing.getCounterClockWise() ? StairsShape.OUTER_LEFT : StairsShape.OUTER_RIGHT;
            }
        }

        LocatedPart back = neighbor(level, located, facing.getOpposite());
        if (isSameHalfStair(state, back)) {
            Direction backFacing = back.part().state().getValue(StairBlock.FACING);
            if (backFacing.getAxis() != facing.getAxis() && isDifferentStair(level, located, backFacing)) {
                return backFacing == facing.getCounterClockWise() ? StairsShape.INNER_LEFT : StairsShape.INNER_RIGHT;
            }
        }
        return StairsShape.STRAIGHT;
    }

    private static boolean isSameHalfStair(BlockState state, @Nullable LocatedPart other) {
        return other != null
                && other.part().state().getBlock() instanceof StairBlock
                && other.part().state().getValue(StairBlock.HALF) == state.getValue(StairBlock.HALF);
    }

    /**
     * An empty cell counts as different, as does a non-stair or a stair whose facing or half
     * differs.
     */
    private static boolean isDifferentStair(ServerLevel level, LocatedPart located, Direction direction) {
        LocatedPart other = neighbor(level, located, direction);
        return other == null
                || !(other.part().state().getBlock() instanceof StairBlock)
                || other.part().state().getValue(StairBlock.FACING) != located.part().state().getValue(StairBlock.FACING)
                || other.part().state().getValue(StairBlock.HALF) != located.part().state().getValue(StairBlock.HALF);
    }

    /**
     * The solid-face test uses the neighbour block's full-size collision shape at its container
     * position, not the shape of the smaller cell.
     */
    private static boolean fenceConnects(ServerLevel level, LocatedPart located, Direction direction) {
        LocatedPart other = neighbor(level, located, direction);
        if (other == null) {
            return false;
        }
        BlockState current = located.part().state();
        BlockState adjacent = other.part().state();
        FenceBlock fence = (FenceBlock) current.getBlock();
        boolean faceSolid = Block.isFaceFull(adjacent.getCollisionShape(level, other.containerPos()), direction.getOpposite());
        return fence.connectsTo(adjacent, faceSolid, direction);
    }

    /**
     * Only horizontal directions are valid; HORIZONTAL supplies exactly these.
     */
    private static BooleanProperty fenceProperty(Direction direction) {
        return switch (direction) {
            case NORTH -> FenceBlock.NORTH;
            case EAST -> FenceBlock.EAST;
            case SOUTH -> FenceBlock.SOUTH;
            case WEST -> FenceBlock.WEST;
            default -> throw new IllegalArgumentException("Fence direction must be horizontal");
        };
    }

    private static @Nullable LocatedPart neighbor(ServerLevel level, LocatedPart located, Direction direction) {
        return locate(level, neighborKey(located, direction));
    }

    /**
     * Steps one whole cell of the part's own size. The result may fall outside 0 to 11, which
     * CellKey.of normalises.
     */
    private static CellKey neighborKey(LocatedPart located, Direction direction) {
        MiniPart part = located.part();
        return CellKey.of(
                located.containerPos(),
                part.x() + direction.getStepX() * part.sizeUnits(),
                part.y() + direction.getStepY() * part.sizeUnits(),
                part.z() + direction.getStepZ() * part.sizeUnits(),
                part.sizeUnits()
        );
    }

    /**
     * Needs both the container block and its block entity. Returns null when the container reports
     * no part for that cell.
     */
    private static @Nullable LocatedPart locate(ServerLevel level, CellKey key) {
        if (!level.getBlockState(key.containerPos()).is(ModBlocks.MINI_CONTAINER)
                || !(level.getBlockEntity(key.containerPos()) instanceof MiniContainerBlockEntity container)) {
            return null;
        }
        MiniPart part = container.partAtCell(key.x(), key.y(), key.z(), key.sizeUnits());
        return part == null ? null : new LocatedPart(key.containerPos(), container, part);
    }

    /**
     * A resolved part together with the container holding it and that container's position.
     */
    private record LocatedPart(BlockPos containerPos, MiniContainerBlockEntity container, MiniPart part) {
    }

    /**
     * Identifies one cell by container position, in-grid coordinates and size.
     */
    private record CellKey(BlockPos containerPos, int x, int y, int z, int sizeUnits) {
        // Normalises cell coordinates that overflow the 12-unit grid into the neighbouring container position.
        private static CellKey of(BlockPos base, int x, int y, int z, int sizeUnits) {
            // With the 12-unit grid, x=-3 gives floorDiv -1 and floorMod 9, meaning one block west
            // at x=9. Plain division and remainder would give 0 and -3 instead.
            int offsetX = Math.floorDiv(x, MiniPart.GRID);
            int offsetY = Math.floorDiv(y, MiniPart.GRID);
            int offsetZ = Math.floorDiv(z, MiniPart.GRID);
            return new CellKey(
                    base.offset(offsetX, offsetY, offsetZ),
                    Math.floorMod(x, MiniPart.GRID),
                    Math.floorMod(y, MiniPart.GRID),
                    Math.floorMod(z, MiniPart.GRID),
                    sizeUnits
            );
        }
    }
}
