// Stand-in for the game's resolved block model: its state and tint layers.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockModelRenderState {
    private final IntList tintLayers = new IntArrayList();
    BlockState state;

    public IntList tintLayers() {
        return tintLayers;
    }

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
        collector.submitBlockModel(state, poseStack.last(), tintLayers, light, overlay);
    }
}
