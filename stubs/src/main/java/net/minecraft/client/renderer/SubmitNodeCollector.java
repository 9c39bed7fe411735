// Stand-in for the game's collector of what a frame draws.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.ints.IntList;

import net.minecraft.world.level.block.state.BlockState;

public interface SubmitNodeCollector {
    void submitBlockModel(BlockState state, PoseStack.Pose pose, IntList tints, int light, int overlay);
}
