// Stand-in for Minecraft's StreamCodec.
package net.minecraft.network.codec;

/** Writes a value of type V to a buffer B and reads it back. */
public interface StreamCodec<B, V> {
    void encode(B buf, V value);

    V decode(B buf);

    /** A record-like value of four fields, written in the given order. */
    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> codec1, java.util.function.Function<C, T1> getter1,
            StreamCodec<? super B, T2> codec2, java.util.function.Function<C, T2> getter2,
            StreamCodec<? super B, T3> codec3, java.util.function.Function<C, T3> getter3,
            StreamCodec<? super B, T4> codec4, java.util.function.Function<C, T4> getter4,
            Function4<T1, T2, T3, T4, C> factory) {
        return new StreamCodec<>() {
            @Override
            public void encode(B buf, C value) {
                codec1.encode(buf, getter1.apply(value));
                codec2.encode(buf, getter2.apply(value));
                codec3.encode(buf, getter3.apply(value));
                codec4.encode(buf, getter4.apply(value));
            }

            @Override
            public C decode(B buf) {
                return factory.apply(codec1.decode(buf), codec2.decode(buf), codec3.decode(buf), codec4.decode(buf));
            }
        };
    }

    @FunctionalInterface
    interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }
}
