/*
 * Registers the four serverbound mini block payloads and handles them on the server. Each handler
 * first applies a cooldown per player, keyed by game tick. Placement then goes to the placement
 * service. Remove, interact and pick check the claimed container and the player's reach, then cast
 * the player's own 6-block view ray to find the part. The four timestamp maps are static and
 * shared by all players.
 */
package pl.zenrinia.miniblocks.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSetHeldSlotPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import pl.zenrinia.miniblocks.blockentity.MiniContainerBlockEntity;
import pl.zenrinia.miniblocks.data.MiniPart;
import pl.zenrinia.miniblocks.placement.MiniPartLogic;
import pl.zenrinia.miniblocks.placement.MiniPlacementService;
import pl.zenrinia.miniblocks.registry.ModBlocks;

public final class ModNetworking {
    /**
     * Squared so it compares directly with distanceToSqr: 6 blocks from the eyes to the block's
     * centre.
     */
    private static final double MAX_REACH_SQUARED = 6.0D * 6.0D;
    private static final long PLACE_RATE_LIMIT_TICKS = 1L;
    private static final long REMOVE_RATE_LIMIT_TICKS = 2L;
    private static final long PICK_RATE_LIMIT_TICKS = 2L;
    private static final long INTERACT_RATE_LIMIT_TICKS = 2L;
    /**
     * 1200 ticks. Pruning runs only on ticks that are multiples of this value, and it removes
     * entries older than this value.
     */
    private static final long RATE_LIMIT_CLEANUP_INTERVAL_TICKS = 20L * 60L;
    private static final Map<UUID, Long> LAST_PLACE_TICK = new HashMap<>();
    private static final Map<UUID, Long> LAST_REMOVE_TICK = new HashMap<>();
    private static final Map<UUID, Long> LAST_PICK_TICK = new HashMap<>();
    private static final Map<UUID, Long> LAST_INTERACT_TICK = new HashMap<>();

    private ModNetworking() {
    }

    public static void initialize() {
        PayloadTypeRegistry.serverboundPlay().register(PlaceMiniBlockPayload.TYPE, PlaceMiniBlockPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(RemoveMiniBlockPayload.TYPE, RemoveMiniBlockPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(PickMiniBlockPayload.TYPE, PickMiniBlockPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(InteractMiniBlockPayload.TYPE, InteractMiniBlockPayload.CODEC);

        // The receiver only schedules the work on the server's executor, so the handlers read the
        // world and the shared maps there.
        ServerPlayNetworking.registerGlobalReceiver(PlaceMiniBlockPayload.TYPE, (payload, context) ->
                context.server().execute(() -> place(context.player(), payload)));
        ServerPlayNetworking.registerGlobalReceiver(RemoveMiniBlockPayload.TYPE, (payload, context) ->
                context.server().execute(() -> remove(context.player(), payload)));
        ServerPlayNetworking.registerGlobalReceiver(PickMiniBlockPayload.TYPE, (payload, context) ->
                context.server().execute(() -> pick(context.player(), payload)));
        ServerPlayNetworking.registerGlobalReceiver(InteractMiniBlockPayload.TYPE, (payload, context) ->
                context.server().execute(() -> interact(context.player(), payload)));
    }

    private static void place(ServerPlayer player, PlaceMiniBlockPayload payload) {
        long gameTime = player.level().getGameTime();
        cleanRateLimits(gameTime);
        if (isRateLimited(LAST_PLACE_TICK, player.getUUID(), gameTime, PLACE_RATE_LIMIT_TICKS)) {
            return;
        }

        MiniPlacementService.place(player, payload);
    }

    private static void remove(ServerPlayer player, RemoveMiniBlockPayload payload) {
        ServerLevel level = player.level();
        long gameTime = level.getGameTime();
        cleanRateLimits(gameTime);
        if (isRateLimited(LAST_REMOVE_TICK, player.getUUID(), gameTime, REMOVE_RATE_LIMIT_TICKS)) {
            return;
        }

        MiniContainerBlockEntity container = validatedContainer(player, payload.containerPos());
        if (container == null || !level.mayInteract(player, payload.containerPos())) {
            return;
        }

        // The ray starts at the player's own eye and follows their view for 6 blocks, so the part
        // removed is the one the server sees them looking at.
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getViewVector(1.0F).scale(6.0D));
        MiniPart removed = container.removeLookedAt(eye, end);
        if (removed == null) {
            return;
        }

        // Creative players remove the part without a drop.
        if (!player.getAbilities().instabuild) {
            MiniContainerBlockEntity.dropPart(level, payload.containerPos(), removed);
        }

        MiniPartLogic.refreshAround(level, payload.containerPos(), removed);
        // A container with no parts left is removed as a block, so no empty container stays
        // behind.
        if (container.isEmpty()) {
            level.removeBlock(payload.containerPos(), false);
        }
    }

    private static void interact(ServerPlayer player, InteractMiniBlockPayload payload) {
        ServerLevel level = player.level();
        long gameTime = level.getGameTime();
        cleanRateLimits(gameTime);
        if (isRateLimited(LAST_INTERACT_TICK, player.getUUID(), gameTime, INTERACT_RATE_LIMIT_TICKS)) {
            return;
        }

        MiniContainerBlockEntity container = validatedContainer(player, payload.containerPos());
        if (container == null || !level.mayInteract(player, payload.containerPos())) {
            return;
        }

        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getViewVector(1.0F).scale(6.0D));
        MiniPart part = container.findLookedAt(eye, end);
        if (part == null) {
            return;
        }

        MiniPartLogic.toggleGate(level, player, payload.containerPos(), container, part);
    }

    private static void pick(ServerPlayer player, PickMiniBlockPayload payload) {
        ServerLevel level = player.level();
        long gameTime = level.getGameTime();
        cleanRateLimits(gameTime);
        if (isRateLimited(LAST_PICK_TICK, player.getUUID(), gameTime, PICK_RATE_LIMIT_TICKS)) {
            return;
        }

        // Unlike remove and interact, picking does not check mayInteract.
        MiniContainerBlockEntity container = validatedContainer(player, payload.containerPos());
        if (container == null) {
            return;
        }

        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getViewVector(1.0F).scale(6.0D));
        MiniPart part = container.findLookedAt(eye, end);
        if (part == null) {
            return;
        }

        // Blocks with no item form give air and are ignored.
        Item item = part.state().getBlock().asItem();
        if (item == Items.AIR) {
            return;
        }

        Inventory inventory = player.getInventory();
        ItemStack picked = new ItemStack(item);
        // Creative players get a new stack, which is selected. Other players can only select a
        // stack they already hold; if that stack is outside the hotbar, pickSlot brings it into
        // the hotbar.
        if (player.getAbilities().instabuild) {
            inventory.addAndPickItem(picked);
        } else {
            int slot = inventory.findSlotMatchingItem(picked);
            if (slot < 0) {
                return;
            }
            if (Inventory.isHotbarSlot(slot)) {
                inventory.setSelectedSlot(slot);
            } else {
                inventory.pickSlot(slot);
            }
        }

        // Syncing the inventory and sending the held slot keeps the client's selection in line
        // with the server.
        inventory.setChanged();
        player.containerMenu.broadcastChanges();
        player.connection.send(new ClientboundSetHeldSlotPacket(inventory.getSelectedSlot()));
    }

    /**
     * Returns null unless the chunk is loaded, the position is inside the world border, the block
     * there is a mini container, the player's eyes are within reach of its centre, and its block
     * entity has the expected type. The chunk check comes first, so the block state of an unloaded
     * chunk is not read.
     */
    private static MiniContainerBlockEntity validatedContainer(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.level();
        if (!level.hasChunkAt(pos) || !level.getWorldBorder().isWithinBounds(pos) || !level.getBlockState(pos).is(ModBlocks.MINI_CONTAINER)) {
            return null;
        }

        if (player.getEyePosition().distanceToSqr(Vec3.atCenterOf(pos)) > MAX_REACH_SQUARED) {
            return null;
        }

        return level.getBlockEntity(pos) instanceof MiniContainerBlockEntity container ? container : null;
    }

    /**
     * Stores the new tick even when the request is refused, so requests sent every tick keep being
     * refused. With an interval of 2 and a stored tick of 100, tick 101 is refused and tick 102
     * passes. A tick earlier than the stored one is never limited.
     */
    private static boolean isRateLimited(Map<UUID, Long> ticks, UUID playerId, long gameTime, long interval) {
        Long previous = ticks.put(playerId, gameTime);
        return previous != null && gameTime >= previous && gameTime - previous < interval;
    }

    /**
     * Runs only when a request arrives on a tick that is an exact multiple of 1200.
     */
    private static void cleanRateLimits(long gameTime) {
        if (gameTime % RATE_LIMIT_CLEANUP_INTERVAL_TICKS != 0L) {
            return;
        }

        cleanRateLimitMap(LAST_PLACE_TICK, gameTime);
        cleanRateLimitMap(LAST_REMOVE_TICK, gameTime);
        cleanRateLimitMap(LAST_PICK_TICK, gameTime);
        cleanRateLimitMap(LAST_INTERACT_TICK, gameTime);
    }

    /**
     * Drops entries more than 1200 ticks old and entries stamped later than the current tick.
     */
    private static void cleanRateLimitMap(Map<UUID, Long> ticks, long gameTime) {
        ticks.entrySet().removeIf(entry -> gameTime < entry.getValue() || gameTime - entry.getValue() > RATE_LIMIT_CLEANUP_INTERVAL_TICKS);
    }
}
