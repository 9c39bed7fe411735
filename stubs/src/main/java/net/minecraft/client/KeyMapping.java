// Stand-in for the game's key mapping: a key, a category and the clicks not yet consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final InputConstants.Type type;
    private final int key;
    private final Category category;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.type = type;
        this.key = key;
        this.category = category;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean isDown() {
        return down;
    }

    /**
     * Each press counts a click; the game's setDown only sets the flag.
     */
    public void setDown(boolean down) {
        if (down && !this.down) {
            clickCount++;
        }
        this.down = down;
    }

    public Component getTranslatedKeyMessage() {
        // Raw character or button number, not the game's localized name.
        return Component.literal(type == InputConstants.Type.KEYSYM ? String.valueOf((char) key) : "Button " + (key + 1));
    }

    @Override
    public String toString() {
        return name + " in " + category.id();
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
