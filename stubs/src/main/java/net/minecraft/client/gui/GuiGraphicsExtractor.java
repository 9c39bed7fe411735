// Stand-in for the game's GUI drawing, printing what is drawn on a 480 x 270 screen.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public final class GuiGraphicsExtractor {
    public int guiWidth() {
        return 480;
    }

    public int guiHeight() {
        return 270;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        System.out.printf("fill %d %d %d %d #%08X%n", x1, y1, x2, y2, color);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        System.out.printf("text \"%s\" at %d %d #%08X shadow %b%n", text.getString(), x, y, color, shadow);
    }
}
