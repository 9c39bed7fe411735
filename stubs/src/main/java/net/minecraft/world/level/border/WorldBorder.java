// Stand-in for Minecraft's world border, centred on 0,0.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

/**
 * Size and centre are fixed here.
 */
public final class WorldBorder {
    private final double size = 5.9999968E7D;

    public boolean isWithinBounds(BlockPos pos) {
        double half = size / 2.0D;
        return pos.getX() + 1 > -half && pos.getX() < half && pos.getZ() + 1 > -half && pos.getZ() < half;
    }
}
