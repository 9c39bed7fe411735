// Stand-in for Minecraft's value output, writing codec values into a tag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;

public record ValueOutput(CompoundTag tag) {
    public <T> void store(String key, Codec<T> codec, T value) {
        tag.json().add(key, codec.encode(value));
    }
}
