/*
 * Holds up to 64 non-overlapping mini parts in one block space, on both server and client. Adding,
 * changing, replacing or removing a looked-at part ends in syncChanged. That step marks the entity
 * dirty, sets the block's LIGHT_LEVEL from the brightest part and sends a block update, so clients
 * get the part list through getUpdatePacket and getUpdateTag. Shapes, ray picking and item drops
 * are all built from the same list. The list is saved under "parts" and filtered through canAdd
 * again when loaded.
 */
package pl.zenrinia.miniblocks.blockentity;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

import pl.zenrinia.miniblocks.block.MiniContainerBlock;
import pl.zenrinia.miniblocks.data.MiniPart;
import pl.zenrinia.miniblocks.registry.ModBlockEntities;
import pl.zenrinia.miniblocks.registry.ModBlocks;

public final class MiniContainerBlockEntity extends BlockEntity {
    private static final Codec<List<MiniPart>> PARTS_CODEC = MiniPart.CODEC.listOf();

    /**
     * Indices from findLookedAtIndex and from indexOf refer into this list, so changes should go
     * through the methods below, which run the sync step.
     */
    private final List<MiniPart> parts = new ArrayList<>();

    public MiniContainerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MINI_CONTAINER, pos, state);
    }

    /**
     * A read-only view backed by the live list: callers see later changes but cannot modify it.
     */
    public List<MiniPart> parts() {
        return Collections.unmodifiableList(parts);
    }

    /**
     * Unions every part's outline in local block coordinates and gives an empty shape when there
     * are no parts; optimize merges the boxes built up by repeated or calls.
     */
    public VoxelShape combinedOutlineShape(BlockGetter level, BlockPos pos) {
        VoxelShape shape = Shapes.empty();
        for (MiniPart part : parts) {
            shape = Shapes.or(shape, part.outlineShape(level, pos));
        }
        return shape.optimize();
    }

    public VoxelShape combinedCollisionShape(BlockGetter level, BlockPos pos) {
        VoxelShape shape = Shapes.empty();
        for (MiniPart part : parts) {
            shape = Shapes.or(shape, part.collisionShape(level, pos));
        }
        return shape.optimize();
    }

    /**
     * Needs an exact match on both cell origin and size, so a part of another size covering the
     * same cell is not returned; if more than one matches, the first in list order wins.
     */
    public @Nullable MiniPart partAtCell(int x, int y, int z, int sizeUnits) {
        for (MiniPart part : parts) {
            if (part.x() == x && part.y() == y && part.z() == z && part.sizeUnits() == sizeUnits) {
                return part;
            }
        }
        return null;
    }

    /**
     * Invalid parts and full containers (64 parts) are rejected before the overlap scan, so the
     * scan makes at most 64 checks.
     */
    public boolean canAdd(MiniPart candidate) {
        if (!candidate.isValid() || parts.size() >= 64) {
            return false;
        }
        for (MiniPart part : parts) {
            if (candidate.overlaps(part)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false and changes nothing when canAdd fails.
     */
    public boolean addPart(MiniPart part) {
        if (!canAdd(part)) {
            return false;
        }
        parts.add(part);
        syncChanged();
        return true;
    }

    /**
     * Finds the part by equality, so target must equal a stored part. If withState gives an equal
     * part, nothing is synced and false is returned.
     */
    public boolean setPartState(MiniPart target, BlockState newState) {
        int index = parts.indexOf(target);
        if (index < 0) {
            return false;
        }
        MiniPart replacement = target.withState(newState);
        if (replacement.equals(target)) {
            return false;
        }
        parts.set(index, replacement);
        syncChanged();
        return true;
    }

    /**
     * Unlike canAdd, this skips the 64-part limit, since the count does not change, and ignores
     * overlap with the part being replaced, so a part can be swapped in place.
     */
    public boolean replacePart(MiniPart target, MiniPart replacement) {
        int index = parts.indexOf(target);
        if (index < 0 || !replacement.isValid()) {
            return false;
        }
        for (int i = 0; i < parts.size(); i++) {
            if (i != index && replacement.overlaps(parts.get(i))) {
                return false;
            }
        }
        parts.set(index, replacement);
        syncChanged();
        return true;
    }

    /**
     * Returns null when no part lies on the ray from eye to end, or when the entity has no level.
     */
    public @Nullable MiniPart findLookedAt(Vec3 eye, Vec3 end) {
        int index = findLookedAtIndex(eye, end);
        return index >= 0 ? parts.get(index) : null;
    }

    public @Nullable MiniPart removeLookedAt(Vec3 eye, Vec3 end) {
        int index = findLookedAtIndex(eye, end);
        if (index < 0) {
            return null;
        }
        MiniPart removed = parts.remove(index);
        syncChanged();
        return removed;
    }

    /**
     * Picks the part whose box the ray enters nearest to eye. Example: hits at distances 1.2 and
     * 0.8 give squared values 1.44 and 0.64, so the second part wins. On a tie the earlier index
     * stays, because the comparison is strict.
     */
    private int findLookedAtIndex(Vec3 eye, Vec3 end) {
        if (level == null) {
            return -1;
        }
        int bestIndex = -1;
        double bestDistanceSquared = Double.MAX_VALUE;
        for (int i = 0; i < parts.size(); i++) {
            MiniPart part = parts.get(i);
            VoxelShape outline = part.outlineShape(level, worldPosition);
            // A part whose outline is empty falls back to its cell box, so it can still be picked
            // and removed.
            if (outline.isEmpty()) {
                outline = part.cellShape();
            }
            for (AABB localBox : outline.toAabbs()) {
                // Local boxes are moved to world space, and inflating them by 1e-5 lets rays that
                // graze a face or an edge still count as hits.
                AABB worldBox = localBox.move(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ()).inflate(1.0e-5);
                Optional<Vec3> hit = worldBox.clip(eye, end);
                if (hit.isEmpty()) {
                    continue;
                }
                double distanceSquared = eye.distanceToSqr(hit.get());
                if (distanceSquared < bestDistanceSquared) {
                    bestDistanceSquared = distanceSquared;
                    bestIndex = i;
                }
            }
        }
        return bestIndex;
    }

    public boolean isEmpty() {
        return parts.isEmpty();
    }

    /**
     * Clears the list without calling syncChanged, so the block state and clients are not updated
     * here.
     */
    public void dropAll(ServerLevel level) {
        for (MiniPart part : parts) {
            dropPart(level, worldPosition, part);
        }
        parts.clear();
    }

    public static void dropPart(ServerLevel level, BlockPos pos, MiniPart part) {
        // A block with no item form maps to AIR and drops nothing.
        Item item = part.state().getBlock().asItem();
        if (item == Items.AIR) {
            return;
        }
        // A double slab is one state that stands for two slab items, so it drops 2; every other
        // part drops 1.
        int count = part.state().getBlock() instanceof SlabBlock
                && part.state().getValue(SlabBlock.TYPE) == SlabType.DOUBLE
                ? 2 : 1;
        Block.popResource(level, pos, new ItemStack(item, count));
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState oldState) {
        // Drops happen only on the server and only while parts remain; dropAll empties the list,
        // so a second call drops nothing.
        if (level instanceof ServerLevel serverLevel && !parts.isEmpty()) {
            dropAll(serverLevel);
        }
        super.preRemoveSideEffects(pos, oldState);
    }

    private void syncChanged() {
        // setChanged runs on both sides; everything after this check runs only on the server.
        setChanged();
        if (level == null || level.isClientSide()) {
            return;
        }

        BlockState oldState = level.getBlockState(worldPosition);
        // Stops when the block here is no longer a container, so setValue is never applied to a
        // state that lacks LIGHT_LEVEL.
        if (!oldState.is(ModBlocks.MINI_CONTAINER)) {
            return;
        }

        // The light level is the highest emission among the parts, or 0 when there are none; for
        // example, parts emitting 0, 7 and 15 give 15.
        int lightLevel = 0;
        for (MiniPart part : parts) {
            lightLevel = Math.max(lightLevel, part.state().getLightEmission());
        }

        BlockState newState = oldState.setValue(MiniContainerBlock.LIGHT_LEVEL, lightLevel);
        if (!newState.equals(oldState)) {
            // setBlock is skipped when the light value is unchanged, but sendBlockUpdated always
            // runs, so clients are still told to refresh this block's data.
            level.setBlock(worldPosition, newState, Block.UPDATE_ALL);
        }
        level.sendBlockUpdated(worldPosition, oldState, newState, Block.UPDATE_ALL);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.store("parts", PARTS_CODEC, parts);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clears first so a reload replaces the parts instead of appending to them; if "parts" is
        // missing, the container stays empty.
        parts.clear();
        input.read("parts", PARTS_CODEC).ifPresent(decoded -> {
            for (MiniPart part : decoded) {
                // Each decoded part is checked again for validity, the 64-part limit and overlap
                // with parts already loaded, so a bad entry is dropped and earlier entries win.
                if (part.isValid() && canAdd(part)) {
                    parts.add(part);
                }
            }
        });
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries getUpdateTag, which is the full saved data including the parts.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }
}
