/*
 * Holds the snapshot a container renderer draws from, pairing each mini part with its resolved
 * block model state. Extraction fills it and submission reads it.
 */
package pl.zenrinia.miniblocks.client.render;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;

import pl.zenrinia.miniblocks.data.MiniPart;

public final class MiniContainerRenderState extends BlockEntityRenderState {
    public final List<RenderedPart> parts = new ArrayList<>();

    public record RenderedPart(MiniPart part, BlockModelRenderState modelState) {
    }
}
