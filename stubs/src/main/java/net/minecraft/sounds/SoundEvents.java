// Stand-in for Minecraft's sound events that the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent FENCE_GATE_OPEN = new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", "block.fence_gate.open"));
    public static final SoundEvent FENCE_GATE_CLOSE = new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", "block.fence_gate.close"));
}
