// Stand-in for Minecraft's client level, a mirror of the server's blocks.
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.world.level.Level;

public final class ClientLevel extends Level implements BlockAndTintGetter {
    @Override
    public boolean isClientSide() {
        return true;
    }
}
