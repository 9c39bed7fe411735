// Stand-in for Minecraft's block placement context.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;

public final class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) {
        super(context.player, context.hand, context.hitResult);
    }

    public Direction getHorizontalDirection() {
        return player.getDirection();
    }

    // A click on an underside, or high on a side, places the upper half.
    public boolean isUpperHalf() {
        Direction face = hitResult.getDirection();
        double y = hitResult.getLocation().y;
        return face == Direction.DOWN || face != Direction.UP && y - Math.floor(y) > 0.5D;
    }
}
