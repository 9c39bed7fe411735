// Stand-in for Minecraft's registry lookup; the stand-in keeps no dynamic registries.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
