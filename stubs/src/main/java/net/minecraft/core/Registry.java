// Stand-in for Minecraft's registries: an id-to-value map.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Registry<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new LinkedHashMap<>();

    public static <T, V extends T> V register(Registry<T> registry, Identifier id, V value) {
        if (registry.byId.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        registry.byValue.put(value, id);
        return value;
    }

    public static <T, V extends T> V register(Registry<T> registry, ResourceKey<T> key, V value) {
        return register(registry, key.identifier(), value);
    }

    public Identifier getKey(T value) {
        return byValue.get(value);
    }

    /**
     * An unknown id gives null; the game's block and item registries give their default entry.
     */
    public T getValue(Identifier id) {
        return byId.get(id);
    }
}
