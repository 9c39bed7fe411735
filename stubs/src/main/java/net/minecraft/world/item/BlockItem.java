// Stand-in for Minecraft's block item.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block) {
        this.block = block;
        // Stores itself on the block, where Minecraft records the pair in a shared block-to-item
        // map.
        block.item = this;
    }

    public Block getBlock() {
        return block;
    }
}
