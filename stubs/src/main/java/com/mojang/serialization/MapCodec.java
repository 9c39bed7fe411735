// Stand-in for DataFixerUpper's MapCodec: reads and writes fields of a Gson object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.BiConsumer;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public abstract class MapCodec<A> {
    /**
     * This stub adds fields directly to a Gson object, while DataFixerUpper's MapCodec appends
     * them to a RecordBuilder through DynamicOps.
     */
    public abstract void encode(A value, JsonObject object);

    public abstract A decode(JsonObject object);

    public static <A> MapCodec<A> of(BiConsumer<A, JsonObject> encoder, Function<JsonObject, A> decoder) {
        return new MapCodec<>() {
            public void encode(A value, JsonObject object) {
                encoder.accept(value, object);
            }

            public A decode(JsonObject object) {
                return decoder.apply(object);
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }

    public Codec<A> codec() {
        return Codec.of(value -> {
            JsonObject object = new JsonObject();
            encode(value, object);
            return object;
        }, (JsonElement json) -> decode(json.getAsJsonObject()));
    }
}
