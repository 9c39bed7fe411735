// Stand-in for the game's block display context.
package net.minecraft.client.renderer.block.model;

public final class BlockDisplayContext {
    public static BlockDisplayContext create() {
        return new BlockDisplayContext();
    }
}
