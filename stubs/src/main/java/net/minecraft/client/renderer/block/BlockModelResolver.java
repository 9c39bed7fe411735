// Stand-in for the game's model resolver; a tinted block gets a fixed colour per tint source.
package net.minecraft.client.renderer.block;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockModelResolver {
    private static final int DEFAULT_TINT = 0x48B518;

    public void update(BlockModelRenderState modelState, BlockState state, BlockDisplayContext context) {
        modelState.state = state;
        modelState.tintLayers().clear();
        Minecraft.getInstance().getBlockColors().getTintSources(state).forEach(source -> modelState.tintLayers().add(DEFAULT_TINT));
    }
}
