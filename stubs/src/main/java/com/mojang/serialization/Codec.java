// Stand-in for DataFixerUpper's Codec, encoding to and decoding from Gson's tree; decode throws on a bad value.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
    JsonElement encode(A value);

    A decode(JsonElement json);

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            public JsonElement encode(A value) {
                return encoder.apply(value);
            }

            public A decode(JsonElement json) {
                return decoder.apply(json);
            }
        };
    }

    static Codec<Integer> intRange(int min, int max) {
        // This stub encodes any int without a check, while DataFixerUpper's intRange also checks
        // the range on encode.
        return of(JsonPrimitive::new, json -> {
            int value = json.getAsInt();
            if (value < min || value > max) {
                throw new IllegalArgumentException("Value " + value + " outside of range [" + min + ":" + max + "]");
            }
            return value;
        });
    }

    // Elements that fail to decode are left out.
    default Codec<List<A>> listOf() {
        return of(values -> {
            JsonArray array = new JsonArray();
            values.forEach(value -> array.add(encode(value)));
            return array;
        }, json -> {
            List<A> values = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                try {
                    // DataFixerUpper's list codec instead reports an error for a bad element and
                    // keeps the rest only as a partial result.
                    values.add(decode(element));
                } catch (RuntimeException exception) {
                    // Left out.
                }
            }
            return values;
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((value, object) -> object.add(name, encode(value)), object -> {
            if (!object.has(name)) {
                throw new IllegalArgumentException("No key " + name);
            }
            return decode(object.get(name));
        });
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.of((value, object) -> object.add(name, encode(value)),
                object -> object.has(name) ? decode(object.get(name)) : defaultValue);
    }
}
