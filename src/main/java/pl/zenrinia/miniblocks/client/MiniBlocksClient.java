/*
 * Client-side wiring. Two keys cycle the placement size and toggle a HUD hint, and both settings
 * are saved through MiniClientConfig. The current MiniMode is kept in a static field shared by the
 * tick handler, the HUD and the input callbacks. Right-clicking a gate part sends an interact
 * request, and right-clicking with a supported block item outside NORMAL mode sends a place
 * request. Left-clicking a container sends a remove request, and a fresh middle-click on a part
 * takes its size and sends a pick request. Each handled click returns FAIL, so the vanilla action
 * does not also run.
 */
package pl.zenrinia.miniblocks.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.glfw.GLFW;

import pl.zenrinia.miniblocks.MiniBlocksMod;
import pl.zenrinia.miniblocks.blockentity.MiniContainerBlockEntity;
import pl.zenrinia.miniblocks.client.render.MiniContainerRenderer;
import pl.zenrinia.miniblocks.data.MiniPart;
import pl.zenrinia.miniblocks.network.InteractMiniBlockPayload;
import pl.zenrinia.miniblocks.network.PickMiniBlockPayload;
import pl.zenrinia.miniblocks.network.PlaceMiniBlockPayload;
import pl.zenrinia.miniblocks.network.RemoveMiniBlockPayload;
import pl.zenrinia.miniblocks.placement.MiniBlockSupport;
import pl.zenrinia.miniblocks.placement.MiniPartLogic;
import pl.zenrinia.miniblocks.registry.ModBlockEntities;
import pl.zenrinia.miniblocks.registry.ModBlocks;

public final class MiniBlocksClient implements ClientModInitializer {
    /**
     * Both key mappings are registered in static initializers, so they exist as soon as the class
     * loads, under one controls category.
     */
    private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(MiniBlocksMod.id("controls"));
    private static final KeyMapping CYCLE_SIZE = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.miniblocks.cycle_size",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_V,
            CATEGORY
    ));
    private static final KeyMapping TOGGLE_HUD_HINT = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.miniblocks.toggle_hud_hint",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_H,
            CATEGORY
    ));

    /**
     * config is null until onInitializeClient runs, which extractHudHint checks for.
     */
    private static MiniClientConfig config;
    private static MiniMode mode;
    /**
     * Holds the pick key's state from the last tick, so a held button triggers only once per
     * press.
     */
    private static boolean middleMouseDown;

    @Override
    public void onInitializeClient() {
        // The mode starts from the stored value, so the chosen size carries over between sessions.
        config = MiniClientConfig.load();
        mode = config.mode();

        BlockEntityRenderers.register(ModBlockEntities.MINI_CONTAINER, MiniContainerRenderer::new);
        HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT, MiniBlocksMod.id("mode_hint"), MiniBlocksClient::extractHudHint);

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Clicks are drained in a loop, so several presses in one tick each advance the mode,
            // and each one is saved.
            while (CYCLE_SIZE.consumeClick()) {
                mode = mode.next();
                config.setMode(mode);
                if (client.player != null) {
                    client.player.sendOverlayMessage(mode.message());
                }
            }

            while (TOGGLE_HUD_HINT.consumeClick()) {
                boolean enabled = !config.hudHintEnabled();
                config.setHudHintEnabled(enabled);
                if (client.player != null) {
                    client.player.sendOverlayMessage(Component.translatable(enabled
                            ? "message.miniblocks.hud_hint.enabled"
                            : "message.miniblocks.hud_hint.disabled"));
                }
            }

            handleMiddleClickPick(client);
        });

        UseBlockCallback.EVENT.register((player, level, hand, hitResult) -> {
            // Only the client-side main-hand event is handled here; everything else passes through
            // to vanilla.
            if (!level.isClientSide() || hand != InteractionHand.MAIN_HAND) {
                return InteractionResult.PASS;
            }
            // Sneaking skips the gate check, so the player can still place against a gate part.
            if (!player.isShiftKeyDown() && level.getBlockState(hitResult.getBlockPos()).is(ModBlocks.MINI_CONTAINER)) {
                if (level.getBlockEntity(hitResult.getBlockPos()) instanceof MiniContainerBlockEntity container) {
                    Vec3 eye = player.getEyePosition();
                    // The ray reaches 6 blocks from the eye along the view direction, and the
                    // nearest part on it decides which part was clicked.
                    Vec3 end = eye.add(player.getViewVector(1.0F).scale(6.0D));
                    MiniPart lookedAt = container.findLookedAt(eye, end);
                    if (lookedAt != null && MiniPartLogic.isGate(lookedAt)) {
                        ClientPlayNetworking.send(new InteractMiniBlockPayload(hitResult.getBlockPos()));
                        // FAIL stops vanilla use handling; the payload carries only the block
                        // position.
                        return InteractionResult.FAIL;
                    }
                }
            }
            // In NORMAL mode, placement is left entirely to vanilla.
            if (mode == MiniMode.NORMAL) {
                return InteractionResult.PASS;
            }
            if (!(player.getItemInHand(hand).getItem() instanceof BlockItem blockItem)) {
                return InteractionResult.PASS;
            }
            // The state the item would place is checked for support first, so unsupported blocks
            // fall through to vanilla and place as full blocks.
            BlockState sourceState = MiniBlockSupport.placementState(blockItem, player, hand, hitResult);
            if (!MiniBlockSupport.isSupported(sourceState, level, hitResult.getBlockPos())) {
                return InteractionResult.PASS;
            }
            // Only the position and size are sent; the block to place is not part of the payload.
            ClientPlayNetworking.send(new PlaceMiniBlockPayload(hitResult.getBlockPos(), mode.sizeUnits()));
            return InteractionResult.FAIL;
        });

        AttackBlockCallback.EVENT.register((player, level, hand, pos, direction) -> {
            if (!level.isClientSide() || hand != InteractionHand.MAIN_HAND) {
                return InteractionResult.PASS;
            }
            // Any left-click on a container becomes a remove request, whichever part is hit, and
            // FAIL keeps vanilla breaking from starting on it.
            if (!level.getBlockState(pos).is(ModBlocks.MINI_CONTAINER)) {
                return InteractionResult.PASS;
            }

            ClientPlayNetworking.send(new RemoveMiniBlockPayload(pos));
            return InteractionResult.FAIL;
        });
    }

    private static void extractHudHint(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft client = Minecraft.getInstance();
        // The hint is hidden when disabled, outside a world, or while any screen is open.
        if (config == null || !config.hudHintEnabled() || client.player == null || client.level == null || client.screen != null) {
            return;
        }

        if (!(client.player.getMainHandItem().getItem() instanceof BlockItem blockItem)) {
            return;
        }
        // Checks the held block's default state at the player's own position, not at a targeted
        // block as placement does.
        if (!MiniBlockSupport.isSupported(blockItem.getBlock().defaultBlockState(), client.level, client.player.blockPosition())) {
            return;
        }

        Component text = Component.translatable("hud.miniblocks.mode_hint", CYCLE_SIZE.getTranslatedKeyMessage(), mode.hudLabel());
        int textWidth = client.font.width(text);
        // Anchored 8 pixels in from the bottom-right corner. For example, on a 480x270 GUI with
        // 100-pixel text and a 9-pixel line, the text starts at x 372 and y 253.
        int x = graphics.guiWidth() - textWidth - 8;
        int y = graphics.guiHeight() - client.font.lineHeight - 8;
        // The semi-transparent black background extends 4 pixels past the text on each side and 3
        // pixels above and below it.
        graphics.fill(x - 4, y - 3, x + textWidth + 4, y + client.font.lineHeight + 3, 0x90000000);
        graphics.text(client.font, text, x, y, 0xFFFFFFFF, true);
    }

    private static void handleMiddleClickPick(Minecraft client) {
        boolean down = client.options.keyPickItem.isDown();
        // Rising edge: clicked is true only on the first tick the key is down. middleMouseDown is
        // updated before the early returns, so the edge is still tracked while a screen is open or
        // nothing is targeted.
        boolean clicked = down && !middleMouseDown;
        middleMouseDown = down;
        if (!clicked || client.screen != null || client.player == null || client.level == null) {
            return;
        }
        if (!(client.hitResult instanceof BlockHitResult blockHit) || !client.level.getBlockState(blockHit.getBlockPos()).is(ModBlocks.MINI_CONTAINER)) {
            return;
        }
        if (!(client.level.getBlockEntity(blockHit.getBlockPos()) instanceof MiniContainerBlockEntity container)) {
            return;
        }

        Vec3 eye = client.player.getEyePosition();
        Vec3 end = eye.add(client.player.getViewVector(1.0F).scale(6.0D));
        MiniPart part = container.findLookedAt(eye, end);
        if (part == null) {
            return;
        }

        // The size is copied from the picked part and saved; the pick request carries only the
        // block position.
        mode = MiniMode.fromSizeUnits(part.sizeUnits());
        config.setMode(mode);
        client.player.sendOverlayMessage(mode.message());
        ClientPlayNetworking.send(new PickMiniBlockPayload(blockHit.getBlockPos()));
    }
}
