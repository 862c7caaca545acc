/*
 * Builds fixed-size primitive arrays filled from a seeded java.util.Random, and copies index
 * ranges out of object and primitive arrays. Each random method makes a fresh Random and seeds it
 * before drawing, so the output depends only on size and seed. Each slice method copies the
 * half-open range [start, end) with System.arraycopy, and returns an empty array when the source
 * is empty or the range is empty or reversed.
 */
package io.karma.kommons.util;

import java.util.Random;
import java.util.function.IntFunction;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.STABLE;

@API(status = STABLE)
public final class ArrayUtils {
    /**
     * Holds only static methods, so the private constructor keeps it from being instantiated.
     */
    private ArrayUtils() {
    }

    /**
     * Repeating a call with the same size and seed gives identical bytes, because a fresh seeded
     * Random is used each time. A size of zero gives an empty array, and a negative size throws
     * NegativeArraySizeException when the array is allocated.
     */
    public static byte[] randomBytes(final int size, final long seed) {
        final Random random = new Random();
        final byte[] bytes = new byte[size];
        random.setSeed(seed);
        random.nextBytes(bytes);
        return bytes;
    }

    public static short[] randomShorts(final int size, final long seed) {
        final Random random = new Random();
        final short[] shorts = new short[size];
        random.setSeed(seed);
        for(int i = 0; i < size; ++i) {
            // The mask keeps the low 16 bits of one nextInt draw, and the cast reinterprets them
            // as signed; for example, 0x1234ABCD masks to 0xABCD, which becomes -21555.
            shorts[i] = (short) (random.nextInt() & 0xFFFF);
        }
        return shorts;
    }

    public static int[] randomInts(final int size, final long seed) {
        final Random random = new Random();
        final int[] ints = new int[size];
        random.setSeed(seed);
        for(int i = 0; i < size; ++i) {
            // The full int range is possible, including negatives, with one draw per element in
            // index order.
            ints[i] = random.nextInt();
        }
        return ints;
    }

    public static long[] randomLongs(final int size, final long seed) {
        final Random random = new Random();
        final long[] longs = new long[size];
        random.setSeed(seed);
        for(int i = 0; i < size; ++i) {
            longs[i] = random.nextLong();
        }
        return longs;
    }

    /**
     * Each element is drawn with nextFloat, so every value lies in [0, 1); randomDoubles does the
     * same with nextDouble.
     */
    public static float[] randomFloats(final int size, final long seed) {
        final Random random = new Random();
        final float[] floats = new float[size];
        random.setSeed(seed);
        for(int i = 0; i < size; ++i) {
            floats[i] = random.nextFloat();
        }
        return floats;
    }

    public static double[] randomDoubles(final int size, final long seed) {
        final Random random = new Random();
        final double[] doubles = new double[size];
        random.setSeed(seed);
        for(int i = 0; i < size; ++i) {
            doubles[i] = random.nextDouble();
        }
        return doubles;
    }

    /**
     * The factory creates the result array so the generic component type is kept, and it is also
     * called with 0 for the empty cases. The end index is exclusive: start 2, end 5 gives
     * sliceSize 3, which copies indices 2, 3 and 4.
     */
    @NotNull
    public static <T> T[] slice(@Nullable final T[] array,
                                final int start,
                                final int end,
                                @NotNull final IntFunction<T[]> factory) {
        // A null or zero-length source returns an empty array before start and end are checked, so
        // any bounds are accepted in this case.
        if(array == null || array.length == 0) return factory.apply(0);
        final int sliceSize = end - start;
        // A reversed or equal range, such as start 4 and end 4 or start 5 and end 2, yields an
        // empty array instead of a negative allocation.
        if(sliceSize <= 0) return factory.apply(0);
        final T[] values = factory.apply(sliceSize);
        // A negative start, or an end past array.length, makes arraycopy throw
        // IndexOutOfBoundsException.
        System.arraycopy(array, start, values, 0, sliceSize);
        return values;
    }

    /**
     * Unlike the generic overload, the primitive overloads read array.length directly, so a null
     * array throws NullPointerException. They otherwise follow the same empty and range rules.
     */
    public static char[] slice(final char[] array, final int start, final int end) {
        if(array.length == 0) return new char[0];
        final int sliceSize = end - start;
        if(sliceSize <= 0) return new char[0];
        final char[] values = new char[sliceSize];
        System.arraycopy(array, start, values, 0, sliceSize);
        return values;
    }

    public static byte[] slice(final byte[] array, final int start, final int end) {
        if(array.length == 0) return new byte[0];
        final int sliceSize = end - start;
        if(sliceSize <= 0) return new byte[0];
        final byte[] values = new byte[sliceSize];
        System.arraycopy(array, start, values, 0, sliceSize);
        return values;
    }

    public static short[] slice(final short[] array, final int start, final int end) {
        if(array.length == 0) return new short[0];
        final int sliceSize = end - start;
        if(sliceSize <= 0) return new short[0];
        final short[] values = new short[sliceSize];
        System.arraycopy(array, start, values, 0, sliceSize);
        return values;
    }

    /**
     * For example, slicing {10, 20, 30, 40} with start 1 and end 3 returns {20, 30}.
     */
    public static int[] slice(final int[] array, final int start, final int end) {
        if(array.length == 0) return new int[0];
        final int sliceSize = end - start;
        if(sliceSize <= 0) return new int[0];
        final int[] values = new int[sliceSize];
        System.arraycopy(array, start, values, 0, sliceSize);
        return values;
    }

    public static long[] slice(final long[] array, final int start, final int end) {
        if(array.length == 0) return new long[0];
        final int sliceSize = end - start;
        if(sliceSize <= 0) return new long[0];
        final long[] values = new long[sliceSize];
        System.arraycopy(array, start, values, 0, sliceSize);
        return values;
    }

    public static float[] slice(final float[] array, final int start, final int end) {
        if(array.length == 0) return new float[0];
        final int sliceSize = end - start;
        if(sliceSize <= 0) return new float[0];
        final float[] values = new float[sliceSize];
        System.arraycopy(array, start, values, 0, sliceSize);
        return values;
    }

    public static double[] slice(final double[] array, final int start, final int end) {
        if(array.length == 0) return new double[0];
        final int sliceSize = end - start;
        if(sliceSize <= 0) return new double[0];
        final double[] values = new double[sliceSize];
        System.arraycopy(array, start, values, 0, sliceSize);
        return values;
    }

    /**
     * A new boolean array starts all false, but arraycopy overwrites every slot, so the result
     * matches the source range exactly.
     */
    public static boolean[] slice(final boolean[] array, final int start, final int end) {
        if(array.length == 0) return new boolean[0];
        final int sliceSize = end - start;
        if(sliceSize <= 0) return new boolean[0];
        final boolean[] values = new boolean[sliceSize];
        System.arraycopy(array, start, values, 0, sliceSize);
        return values;
    }
}
