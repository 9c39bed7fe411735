// Stand-in for Fabric API's HUD element registry: elements in drawing order, the game's own layers included.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    public static final List<Map.Entry<Identifier, HudElement>> ELEMENTS =
            new ArrayList<>(List.of(Map.entry(VanillaHudElements.CHAT, (graphics, delta) -> { })));

    public static void attachElementBefore(Identifier before, Identifier id, HudElement element) {
        int index = 0;
        while (index < ELEMENTS.size() && !ELEMENTS.get(index).getKey().equals(before)) {
            index++;
        }
        ELEMENTS.add(index, Map.entry(id, element));
    }
}
