// Stand-in for the game client: the host's player, the client level and what the HUD and renderers read.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.HitResult;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Player player;
    public ClientLevel level;
    public Object screen;
    public HitResult hitResult;
    public final Font font = new Font();
    public final Options options = new Options();
    private final BlockColors blockColors = new BlockColors();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    public static final class Options {
        public final KeyMapping keyPickItem = new KeyMapping("key.pickItem", InputConstants.Type.MOUSE, 2,
                KeyMapping.Category.register(Identifier.fromNamespaceAndPath("minecraft", "gameplay")));
    }
}
