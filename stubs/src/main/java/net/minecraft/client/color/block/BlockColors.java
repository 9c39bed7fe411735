// Stand-in for the game's block colours: oak leaves take a colour worked out from where they are.
package net.minecraft.client.color.block;

import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockColors {
    private final Map<Block, List<BlockTintSource>> sources = Map.of(Blocks.OAK_LEAVES,
            List.of((state, level, pos) -> (pos.getX() & 0xFF) << 16 | (pos.getY() & 0xFF) << 8 | pos.getZ() & 0xFF));

    public List<BlockTintSource> getTintSources(BlockState state) {
        return sources.getOrDefault(state.getBlock(), List.of());
    }
}
