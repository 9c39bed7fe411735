// Stand-in for Minecraft's block sound group.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/**
 * Only a place sound is kept; Minecraft's sound group also carries break, step, hit and fall
 * sounds.
 */
public final class SoundType {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType GLASS = new SoundType("glass");
    public static final SoundType LANTERN = new SoundType("lantern");

    private final SoundEvent placeSound;

    private SoundType(String name) {
        placeSound = new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", "block." + name + ".place"));
    }

    public float getVolume() {
        return 1.0F;
    }

    public float getPitch() {
        return 1.0F;
    }

    public SoundEvent getPlaceSound() {
        return placeSound;
    }
}
