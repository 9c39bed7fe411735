// Stand-in for Minecraft's value input; a missing or undecodable value reads as empty.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

public record ValueInput(CompoundTag tag) {
    public <T> Optional<T> read(String key, Codec<T> codec) {
        if (!tag.json().has(key)) {
            return Optional.empty();
        }
        try {
            return Optional.of(codec.decode(tag.json().get(key)));
        } catch (RuntimeException exception) {
            return Optional.empty();
        }
    }
}
