// Stand-in for Minecraft's level: blocks, block entities and entities in maps, with ray and entity queries.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Level implements BlockGetter {
    public final Map<BlockPos, BlockState> states = new HashMap<>();
    public final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    public long gameTime;
    private final WorldBorder worldBorder = new WorldBorder();

    public abstract boolean isClientSide();

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    // A new block drops the old block's entity after its preRemoveSideEffects; an EntityBlock gets a new one.
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) {
            return false;
        }
        // Flags are ignored here: there are no neighbour updates and no sendBlockUpdated call,
        // where Minecraft notifies neighbours and clients as the flags say.
        if (old.getBlock() != state.getBlock() && blockEntities.containsKey(pos)) {
            blockEntities.remove(pos).preRemoveSideEffects(pos, old);
        }
        if (state.isAir()) {
            states.remove(pos);
        } else {
            states.put(pos, state);
        }
        if (state.getBlock() instanceof EntityBlock entityBlock && !blockEntities.containsKey(pos)) {
            BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
            blockEntity.setLevel(this);
            blockEntities.put(pos, blockEntity);
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always leaves air and ignores isMoving, where Minecraft leaves the fluid of a
        // waterlogged block and passes isMoving on as a flag.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // Only the server level sends updates.
    }

    public long getGameTime() {
        return gameTime;
    }

    public boolean hasChunkAt(BlockPos pos) {
        return true;
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    public boolean mayInteract(Entity entity, BlockPos pos) {
        return worldBorder.isWithinBounds(pos);
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        return entities.stream().filter(entity -> entity != except && entity.getBoundingBox().intersects(box) && predicate.test(entity)).toList();
    }

    // The nearest block whose outline (or collision) shape the segment hits, or a miss at its end.
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.from();
        Vec3 to = context.to();
        BlockHitResult best = null;
        // Tests every block in the segment's bounding box instead of stepping along the ray as
        // Minecraft does, so long diagonal rays visit many more blocks.
        for (int x = (int) Math.floor(Math.min(from.x, to.x)); x <= (int) Math.floor(Math.max(from.x, to.x)); x++) {
            for (int y = (int) Math.floor(Math.min(from.y, to.y)); y <= (int) Math.floor(Math.max(from.y, to.y)); y++) {
                for (int z = (int) Math.floor(Math.min(from.z, to.z)); z <= (int) Math.floor(Math.max(from.z, to.z)); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = getBlockState(pos);
                    VoxelShape shape = context.block() == ClipContext.Block.OUTLINE ? state.getShape(this, pos) : state.getCollisionShape(this, pos);
                    BlockHitResult hit = AABB.clip(shape.toAabbs().stream().map(box -> box.move(pos.getX(), pos.getY(), pos.getZ())).toList(), from, to, pos);
                    if (hit != null && (best == null || from.distanceToSqr(hit.getLocation()) < from.distanceToSqr(best.getLocation()))) {
                        best = hit;
                    }
                }
            }
        }
        // A miss always reports UP, where Minecraft reports the direction nearest the ray.
        return best != null ? best : BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to.x, to.y, to.z));
    }
}
