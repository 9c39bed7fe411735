// Stand-in for the game's model feature renderer.
package net.minecraft.client.renderer.feature;

public final class ModelFeatureRenderer {
    public static final class CrumblingOverlay {
    }
}
