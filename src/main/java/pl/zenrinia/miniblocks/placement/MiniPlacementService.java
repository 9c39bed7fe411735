/*
 * Handles a player's request to place a mini part from the held block item. It checks the request
 * against a server-side ray cast and then chooses one of three outcomes: merging a half slab into
 * an existing part, adding a part to an existing container, or creating a new container block.
 * `place` runs the checks in order and returns silently on most failures, showing an overlay
 * message only for an unsupported block or a lack of space. The private helpers turn a local hit
 * point into grid coordinates, test entity collisions and play feedback. Finally,
 * `finishPlacement` consumes one item from the held stack.
 */
package pl.zenrinia.miniblocks.placement;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import pl.zenrinia.miniblocks.blockentity.MiniContainerBlockEntity;
import pl.zenrinia.miniblocks.data.MiniPart;
import pl.zenrinia.miniblocks.network.PlaceMiniBlockPayload;
import pl.zenrinia.miniblocks.registry.ModBlocks;

public final class MiniPlacementService {
    /**
     * Reach is measured from the eye position, both for the distance check on the reported block
     * and for the length of the server's ray.
     */
    private static final double MAX_REACH = 6.0D;
    /**
     * Distances are compared squared, so no square root is needed; 6.0 gives 36.0.
     */
    private static final double MAX_REACH_SQUARED = MAX_REACH * MAX_REACH;

    private MiniPlacementService() {
    }

    /**
     * Every check runs before the world changes, apart from the container creation near the end,
     * which is undone if the part cannot be added.
     */
    public static void place(ServerPlayer player, PlaceMiniBlockPayload payload) {
        ServerLevel level = player.level();
        // The cheapest check, on the requested size, runs before any world lookup.
        if (!MiniPart.isPlaceableSize(payload.sizeUnits())) {
            return;
        }
        // Placement geometry comes from the server-side ray; the client's clicked position is only
        // checked against it.
        BlockPos requestedClickedPos = payload.clickedPos();
        // The reported position must be in a loaded chunk, inside the world border, and have its
        // centre within 6 blocks of the eye.
        if (!level.hasChunkAt(requestedClickedPos)
                || !level.getWorldBorder().isWithinBounds(requestedClickedPos)
                || player.getEyePosition().distanceToSqr(Vec3.atCenterOf(requestedClickedPos)) > MAX_REACH_SQUARED) {
            return;
        }
        // Only the main hand is read, which matches the `InteractionHand.MAIN_HAND` used for the
        // placement state and the swing.
        ItemStack held = player.getMainHandItem();
        if (!(held.getItem() instanceof BlockItem blockItem)) {
            return;
        }
        BlockHitResult hitResult = authoritativeHit(level, player);
        // A miss, or a hit on a block other than the one the client reported, rejects the request;
        // the player may have turned or moved since the client sent it.
        if (hitResult.getType() != HitResult.Type.BLOCK || !hitResult.getBlockPos().equals(requestedClickedPos)) {
            return;
        }

        BlockPos clickedPos = hitResult.getBlockPos();
        Direction face = hitResult.getDirection();
        Vec3 hitLocation = hitResult.getLocation();
        BlockState clickedState = level.getBlockState(clickedPos);
        BlockState sourceState = MiniBlockSupport.placementState(blockItem, player, InteractionHand.MAIN_HAND, hitResult);
        if (!MiniBlockSupport.isSupported(sourceState, level, clickedPos)) {
            player.sendOverlayMessage(Component.translatable("message.miniblocks.unsupported"));
            return;
        }
        // The hit point is expressed relative to the clicked block's minimum corner, so each
        // component lies in about 0..1 on that block.
        Vec3 clickedLocalHit = hitLocation.subtract(clickedPos.getX(), clickedPos.getY(), clickedPos.getZ());
        boolean clickedContainer = clickedState.is(ModBlocks.MINI_CONTAINER);
        // The clicked state can be a container while its block entity has a different type, in
        // which case this stays null and no part can be looked at.
        MiniContainerBlockEntity clickedContainerEntity =
                clickedContainer && level.getBlockEntity(clickedPos) instanceof MiniContainerBlockEntity clickedBlockEntity
                        ? clickedBlockEntity
                        : null;

        MiniPart lookedAt = null;
        // The same eye-to-reach segment as the authoritative ray picks which part inside the
        // container the player is looking at.
        if (clickedContainerEntity != null) {
            Vec3 eye = player.getEyePosition();
            Vec3 end = eye.add(player.getViewVector(1.0F).scale(MAX_REACH));
            lookedAt = clickedContainerEntity.findLookedAt(eye, end);
            // A merge is only tried when the looked-at part has the same size as the requested
            // one.
            if (lookedAt != null
                    && lookedAt.sizeUnits() == payload.sizeUnits()) {
                MiniPart incomingHalf = MiniPartLogic.slabMergeCandidate(sourceState, face, clickedLocalHit, lookedAt);
                if (incomingHalf != null) {
                    // Merging a half slab into the looked-at part turns it into a full block in place.
                    if (!level.mayInteract(player, clickedPos)
                            || !player.mayUseItemAt(clickedPos, face, held)) {
                        return;
                    }
                    // The merged part keeps the looked-at part's position; the incoming half only
                    // supplies the sound played below.
                    MiniPart merged = lookedAt.withState(MiniPartLogic.mergedSlabState(lookedAt));
                    if (!isFreeOfEntities(level, merged, clickedPos)
                            || !clickedContainerEntity.replacePart(lookedAt, merged)) {
                        return;
                    }
                    MiniPartLogic.refreshAround(level, clickedPos, merged);
                    finishPlacement(level, player, held, incomingHalf.state(), clickedPos);
                    return;
                }
            }
        }

        // A looked-at part anchors the new cell against that part's face, while otherwise the cell
        // is derived from the hit point alone.
        PlacementTarget placementTarget;
        if (lookedAt != null) {
            placementTarget = createAdjacentCell(sourceState, clickedPos, lookedAt, face, clickedLocalHit, payload.sizeUnits());
        } else {
            // Empty-space placement may fit inside the clicked container, or it goes into the
            // adjacent block through the clicked face.
            boolean fitsInsideClickedContainer =
                    clickedContainer
                            && normalFits(face, clickedLocalHit, payload.sizeUnits());
            // For a top-face hit at local y 1.0, the normal start equals the grid size, so it does
            // not fit and the target becomes the block above, where the local y is 0.0.
            BlockPos fallbackTargetPos = fitsInsideClickedContainer ? clickedPos : clickedPos.relative(face);
            Vec3 fallbackLocalHit = hitLocation.subtract(
                    fallbackTargetPos.getX(),
                    fallbackTargetPos.getY(),
                    fallbackTargetPos.getZ()
            );
            MiniPart fallbackCell = createCell(
                    sourceState,
                    face,
                    fallbackLocalHit,
                    payload.sizeUnits()
            );
            placementTarget = fallbackCell == null ? null : new PlacementTarget(fallbackTargetPos, fallbackCell);
        }
        // A null target means no grid-aligned cell exists at that spot for the requested size.
        if (placementTarget == null) {
            player.sendOverlayMessage(Component.translatable("message.miniblocks.no_space"));
            return;
        }
        BlockPos targetPos = placementTarget.pos();
        MiniPart cell = placementTarget.cell();
        // The target may be a neighbouring block, so its local hit can fall outside 0..1, for
        // example 0.0 or 1.0 on the shared face.
        Vec3 targetLocalHit = hitLocation.subtract(targetPos.getX(), targetPos.getY(), targetPos.getZ());
        // The target block can differ from the clicked one, so the loading, border and permission
        // checks are repeated for it.
        if (!level.hasChunkAt(targetPos) || !level.getWorldBorder().isWithinBounds(targetPos)) {
            return;
        }
        if (!level.mayInteract(player, targetPos) || !player.mayUseItemAt(targetPos, face, held)) {
            return;
        }
        BlockState previousTargetState = level.getBlockState(targetPos);
        boolean targetIsExistingContainer = previousTargetState.is(ModBlocks.MINI_CONTAINER);
        // Only an existing container or a replaceable state may be the target; any other block is
        // left untouched.
        if (!targetIsExistingContainer && !previousTargetState.canBeReplaced()) {
            return;
        }
        MiniContainerBlockEntity existingContainer =
                targetIsExistingContainer
                        && level.getBlockEntity(targetPos) instanceof MiniContainerBlockEntity existingBlockEntity
                        ? existingBlockEntity
                        : null;
        // The state is prepared from the hit on the target block, not on the clicked block.
        BlockState preparedState = MiniPartLogic.preparePlacementState(sourceState, face, targetLocalHit, cell);
        MiniPart candidate = cell.withState(preparedState);
        if (existingContainer != null) {
            MiniPart existingAtCell = existingContainer.partAtCell(
                    candidate.x(), candidate.y(), candidate.z(), candidate.sizeUnits()
            );
            // A half slab already in the same cell absorbs the candidate instead of blocking it.
            if (existingAtCell != null && MiniPartLogic.canMergeSlabs(existingAtCell, candidate)) {
                MiniPart merged = existingAtCell.withState(MiniPartLogic.mergedSlabState(existingAtCell));
                if (!isFreeOfEntities(level, merged, targetPos)
                        || !existingContainer.replacePart(existingAtCell, merged)) {
                    return;
                }
                MiniPartLogic.refreshAround(level, targetPos, merged);
                finishPlacement(level, player, held, preparedState, targetPos);
                return;
            }
            // Running this check before the entity test and block creation lets a full container
            // report "no space" without touching the world.
            if (!existingContainer.canAdd(candidate)) {
                player.sendOverlayMessage(Component.translatable("message.miniblocks.no_space"));
                return;
            }
        }
        // Running the entity test before setBlock means a blocked spot never creates a container.
        if (!isFreeOfEntities(level, candidate, targetPos)) {
            return;
        }
        boolean createdContainer = false;
        if (!targetIsExistingContainer) {
            // UPDATE_ALL both updates neighbours and sends the change to clients.
            if (!level.setBlock(targetPos, ModBlocks.MINI_CONTAINER.defaultBlockState(), Block.UPDATE_ALL)) {
                return;
            }
            createdContainer = true;
        }
        // Adding can fail even on a freshly created container, so the result is checked before
        // feedback and item use.
        if (level.getBlockEntity(targetPos) instanceof MiniContainerBlockEntity targetBlockEntity
                && targetBlockEntity.addPart(candidate)) {
            MiniPartLogic.refreshAround(level, targetPos, candidate);
            finishPlacement(level, player, held, preparedState, targetPos);
            return;
        }
        // Restoring the previous state, such as air or replaceable plants, keeps a failed
        // placement from leaving an empty container behind.
        if (createdContainer) {
            level.setBlock(targetPos, previousTargetState, Block.UPDATE_ALL);
        }
    }

    /**
     * This is called only after the world has changed, so feedback and item use match a real
     * placement.
     */
    private static void finishPlacement(ServerLevel level, ServerPlayer player, ItemStack held, BlockState sourceState, BlockPos targetPos) {
        playPlacementFeedback(level, player, sourceState, targetPos);
        // Creative-style instant building keeps the stack; otherwise one item is used, even when a
        // slab merge only changes an existing part.
        if (!player.getAbilities().instabuild) {
            held.shrink(1);
        }
    }

    private static void playPlacementFeedback(ServerLevel level, ServerPlayer player, BlockState sourceState, BlockPos targetPos) {
        SoundType soundType = sourceState.getSoundType();
        // The null player sends the sound to all nearby listeners, including the placer; volume
        // 1.0 stays 1.0 and pitch 1.0 becomes 0.8.
        level.playSound(
                null,
                targetPos,
                soundType.getPlaceSound(),
                SoundSource.BLOCKS,
                (soundType.getVolume() + 1.0F) / 2.0F,
                soundType.getPitch() * 0.8F
        );
        // The true flag also sends the swing animation to the acting player's own client.
        player.swing(InteractionHand.MAIN_HAND, true);
    }

    /**
     * The ray uses the player's current eye and view, tests against block outline shapes and
     * ignores fluids, so water in front of a block is not hit.
     */
    private static BlockHitResult authoritativeHit(ServerLevel level, ServerPlayer player) {
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getViewVector(1.0F).scale(MAX_REACH));
        return level.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
    }

    /**
     * The cell sits flush against the clicked part's face, on the far side for positive faces and
     * the near side for negative ones; the tangential slots come from the hit on the whole clicked
     * block.
     */
    private static PlacementTarget createAdjacentCell(
            BlockState state,
            BlockPos clickedPos,
            MiniPart clickedPart,
            Direction face,
            Vec3 clickedLocalHit,
            int size
    ) {
        int first = tangentialStart(firstTangentialCoordinate(face, clickedLocalHit), size);
        int second = tangentialStart(secondTangentialCoordinate(face, clickedLocalHit), size);
        int faceEdge = switch (face.getAxis()) {
            case X -> face.getAxisDirection() == Direction.AxisDirection.POSITIVE
                    ? clickedPart.x() + clickedPart.sizeUnits()
                    : clickedPart.x();
            case Y -> face.getAxisDirection() == Direction.AxisDirection.POSITIVE
                    ? clickedPart.y() + clickedPart.sizeUnits()
                    : clickedPart.y();
            case Z -> face.getAxisDirection() == Direction.AxisDirection.POSITIVE
                    ? clickedPart.z() + clickedPart.sizeUnits()
                    : clickedPart.z();
        };
        // A negative face places the cell's start one size below the edge; a part at x=2 of size 2
        // gives edge 2, and a size-4 cell then starts at -2.
        int normal = face.getAxisDirection() == Direction.AxisDirection.POSITIVE ? faceEdge : faceEdge - size;
        // Continuing that example, floorMod(-2, 4) is 2, so the cell would be off the size-aligned
        // grid and is rejected.
        if (Math.floorMod(normal, size) != 0) {
            return null;
        }
        int rawX;
        int rawY;
        int rawZ;
        switch (face.getAxis()) {
            case X -> {
                rawX = normal;
                rawY = first;
                rawZ = second;
            }
            case Y -> {
                rawX = first;
                rawY = normal;
                rawZ = second;
            }
            case Z -> {
                rawX = first;
                rawY = second;
                rawZ = normal;
            }
            default -> throw new IllegalStateException("Unexpected placement axis");
        }
        // Coordinates outside 0..11 spill over into the neighbouring block.
        BlockPos targetPos = clickedPos.offset(
                Math.floorDiv(rawX, MiniPart.GRID),
                Math.floorDiv(rawY, MiniPart.GRID),
                Math.floorDiv(rawZ, MiniPart.GRID)
        );
        // floorMod wraps a negative start into the neighbour's grid; -size becomes GRID minus size
        // one block over.
        MiniPart cell = new MiniPart(
                state,
                Math.floorMod(rawX, MiniPart.GRID),
                Math.floorMod(rawY, MiniPart.GRID),
                Math.floorMod(rawZ, MiniPart.GRID),
                size
        );
        // The record is returned only when the part's own isValid accepts the cell.
        return cell.isValid() ? new PlacementTarget(targetPos, cell) : null;
    }

    /**
     * The normal start must lie inside the block and be a multiple of the size; tangential starts
     * always satisfy this because they are slot multiples.
     */
    private static MiniPart createCell(BlockState state, Direction face, Vec3 targetLocalHit, int size) {
        int normal = normalStart(face, targetLocalHit, size);
        if (normal < 0 || normal + size > MiniPart.GRID || Math.floorMod(normal, size) != 0) {
            return null;
        }
        int first = tangentialStart(firstTangentialCoordinate(face, targetLocalHit), size);
        int second = tangentialStart(secondTangentialCoordinate(face, targetLocalHit), size);
        return switch (face.getAxis()) {
            case X -> new MiniPart(state, normal, first, second, size);
            case Y -> new MiniPart(state, first, normal, second, size);
            case Z -> new MiniPart(state, first, second, normal, size);
        };
    }

    /**
     * For an X face the tangential axes are (y, z), for Y they are (x, z), and for Z they are (x,
     * y), matching the raw coordinate switch.
     */
    private static double firstTangentialCoordinate(Direction face, Vec3 localHit) {
        return switch (face.getAxis()) {
            case X -> localHit.y;
            case Y, Z -> localHit.x;
        };
    }

    private static double secondTangentialCoordinate(Direction face, Vec3 localHit) {
        return switch (face.getAxis()) {
            case X, Y -> localHit.z;
            case Z -> localHit.y;
        };
    }

    /**
     * Only the range is tested here; alignment to the size is left to `createCell`.
     */
    private static boolean normalFits(Direction face, Vec3 localHit, int size) {
        int start = normalStart(face, localHit, size);
        return start >= 0 && start + size <= MiniPart.GRID;
    }

    private static int normalStart(Direction face, Vec3 localHit, int size) {
        double coordinate = switch (face.getAxis()) {
            case X -> localHit.x;
            case Y -> localHit.y;
            case Z -> localHit.z;
        };
        // Rounding snaps the hit to the nearest grid boundary, clamped to 0..GRID so slight
        // overshoot stays in the block.
        int boundary = Mth.clamp((int) Math.round(coordinate * MiniPart.GRID), 0, MiniPart.GRID);
        // A positive face starts the cell at the boundary, and a negative face ends it there.
        return face.getAxisDirection() == Direction.AxisDirection.POSITIVE ? boundary : boundary - size;
    }

    private static int tangentialStart(double localCoordinate, int size) {
        // Integer division drops any remainder of the grid that a whole slot cannot cover.
        int slotsPerAxis = MiniPart.GRID / size;
        // Clamping just below 1.0 keeps a hit exactly on the far edge in the last slot.
        double clamped = Mth.clamp(localCoordinate, 0.0D, Math.nextDown(1.0D));
        // When GRID / size is 3, a coordinate of 0.5 gives floor(1.5) = 1, so the start is one
        // size in.
        int slot = Mth.clamp((int) Math.floor(clamped * slotsPerAxis), 0, slotsPerAxis - 1);
        return slot * size;
    }

    private static boolean isFreeOfEntities(ServerLevel level, MiniPart candidate, BlockPos targetPos) {
        VoxelShape collision = candidate.collisionShape(level, targetPos);
        // A shape with no boxes passes, and any single blocked box rejects the placement.
        for (AABB localBox : collision.toAabbs()) {
            // The local box is moved to world space and shrunk slightly, so entities only touching
            // a face, such as one standing on top, are not counted.
            AABB worldBox = localBox.move(targetPos.getX(), targetPos.getY(), targetPos.getZ()).deflate(1.0E-6D);
            // Dead entities, spectators and entities that do not block building, such as dropped
            // items, do not block placement.
            if (!level.getEntities((Entity) null, worldBox, entity -> entity.isAlive() && !entity.isSpectator() && entity.blocksBuilding).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Pairs the block that will hold the part with the cell's coordinates in that block's own
     * grid.
     */
    private record PlacementTarget(BlockPos pos, MiniPart cell) {
    }
}
