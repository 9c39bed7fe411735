/*
 * Draws each mini part of a container block entity as a shrunken copy of its block's model.
 * Extraction runs first: for each part it resolves the block state's model into a fresh model
 * state, overwrites its tint colors with colors sampled in the world, and stores the pair in the
 * render state. Submission then walks that list. It moves and scales the pose into the part's cell
 * of the twelve-unit grid and submits the model with the container's light.
 */
package pl.zenrinia.miniblocks.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.ints.IntList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import pl.zenrinia.miniblocks.blockentity.MiniContainerBlockEntity;
import pl.zenrinia.miniblocks.data.MiniPart;

public final class MiniContainerRenderer implements BlockEntityRenderer<MiniContainerBlockEntity, MiniContainerRenderState> {
    /**
     * A single display context shared by every model lookup.
     */
    private static final BlockDisplayContext DISPLAY_CONTEXT = BlockDisplayContext.create();

    private final BlockModelResolver blockModelResolver;
    private final BlockColors blockColors;

    public MiniContainerRenderer(BlockEntityRendererProvider.Context context) {
        this.blockModelResolver = context.blockModelResolver();
        this.blockColors = Minecraft.getInstance().getBlockColors();
    }

    @Override
    public MiniContainerRenderState createRenderState() {
        return new MiniContainerRenderState();
    }

    @Override
    public void extractRenderState(MiniContainerBlockEntity blockEntity, MiniContainerRenderState state, float tickProgress, Vec3 cameraPos, @Nullable ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        BlockEntityRenderer.super.extractRenderState(blockEntity, state, tickProgress, cameraPos, crumblingOverlay);
        // The list is rebuilt on each extraction, so parts removed since the last one are not
        // drawn again.
        state.parts.clear();
        for (MiniPart part : blockEntity.parts()) {
            BlockModelRenderState modelState = new BlockModelRenderState();
            blockModelResolver.update(modelState, part.state(), DISPLAY_CONTEXT);
            applyWorldTint(blockEntity, part, modelState);
            state.parts.add(new MiniContainerRenderState.RenderedPart(part, modelState));
        }
    }

    /**
     * Replaces the tint layers the resolver set with one color for each tint source of the part's
     * block, sampled at the container's position, so all parts in one container are tinted for the
     * same spot. When the block entity's level is not a BlockAndTintGetter, such as when it is
     * null, the resolver's layers stay as they are.
     */
    private void applyWorldTint(MiniContainerBlockEntity blockEntity, MiniPart part, BlockModelRenderState modelState) {
        if (blockEntity.getLevel() instanceof BlockAndTintGetter level) {
            IntList tintLayers = modelState.tintLayers();
            tintLayers.clear();
            for (BlockTintSource tintSource : blockColors.getTintSources(part.state())) {
                tintLayers.add(tintSource.colorInWorld(part.state(), level, blockEntity.getBlockPos()));
            }
        }
    }

    @Override
    public void submit(MiniContainerRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
        for (MiniContainerRenderState.RenderedPart rendered : state.parts) {
            MiniPart part = rendered.part();
            // Grid units become block fractions: a quarter part (size 3) at x=3, y=0, z=9 is moved
            // by (0.25, 0, 0.75) and scaled to 0.25.
            float scale = part.sizeUnits() / 12.0F;

            // Push and pop keep each part's translate and scale from carrying over to the next
            // part.
            poseStack.pushPose();
            poseStack.translate(part.x() / 12.0F, part.y() / 12.0F, part.z() / 12.0F);
            poseStack.scale(scale, scale, scale);
            rendered.modelState().submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            poseStack.popPose();
        }
    }
}
