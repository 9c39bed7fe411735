// Stand-in for Minecraft's NBT compound, wrapping a Gson object.
package net.minecraft.nbt;

import com.google.gson.JsonObject;

public record CompoundTag(JsonObject json) {
    public CompoundTag() {
        this(new JsonObject());
    }
}
