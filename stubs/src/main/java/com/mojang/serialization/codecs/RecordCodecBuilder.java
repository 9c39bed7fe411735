// Stand-in for DataFixerUpper's RecordCodecBuilder: one field codec and its getter.
package com.mojang.serialization.codecs;

import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec.codec();
    }

    private void write(O record, com.google.gson.JsonObject object) {
        codec.encode(getter.apply(record), object);
    }

    public static final class Instance<O> {
        /**
         * Only the six-field group exists in this stub, while DataFixerUpper's Instance has group
         * overloads for many field counts.
         */
        public <A, B, C, D, E, G> Products6<O, A, B, C, D, E, G> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g) {
            return new Products6<>(a, b, c, d, e, g);
        }
    }

    public record Products6<O, A, B, C, D, E, G>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
            RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function6<A, B, C, D, E, G, O> function) {
            return new RecordCodecBuilder<>(Function.identity(), MapCodec.of((record, object) -> {
                a.write(record, object);
                b.write(record, object);
                c.write(record, object);
                d.write(record, object);
                e.write(record, object);
                g.write(record, object);
            }, object -> function.apply(a.codec.decode(object), b.codec.decode(object), c.codec.decode(object),
                    d.codec.decode(object), e.codec.decode(object), g.codec.decode(object))));
        }
    }

    public interface Function6<A, B, C, D, E, G, R> {
        R apply(A a, B b, C c, D d, E e, G g);
    }
}
