/*
 * Declares four fixed-width integer reads and builds every other type on top of them. Floats come
 * from their raw bits, booleans from one byte, chars from a full 32-bit int, 128-bit values from
 * two 64-bit reads, and strings from a 32-bit byte count followed by that many single bytes. This
 * layout mirrors DataWriter, so values read back in the order they were written.
 */
package io.karma.kommons.io;

import io.karma.kommons.number.Int128;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

import static org.apiguardian.api.API.Status.EXPERIMENTAL;
import static org.apiguardian.api.API.Status.STABLE;

/**
 * Represents a reader which can decode primitive data.
 *
 */
@API(status = STABLE)
public interface DataReader {
    byte readI8();

    short readI16();

    int readI32();

    long readI64();

    @API(status = EXPERIMENTAL)
    @NotNull
    default Int128 readI128() {
        // Java evaluates arguments left to right, so the first 64-bit read becomes the first
        // constructor argument; DataWriter writes the low bits first.
        return new Int128(readI64(), readI64());
    }

    default float readF32() {
        return Float.intBitsToFloat(readI32());
    }

    default double readF64() {
        return Double.longBitsToDouble(readI64());
    }

    default boolean readBool() {
        // Only a byte of exactly 1 gives true; 0 and every other value give false.
        return readI8() == 1;
    }

    default char readChar() {
        return (char) readI32();
    }

    @NotNull
    default String readString(final @NotNull Charset charset) {
        final int length = readI32();
        // A negative length read from the stream makes this allocation throw
        // NegativeArraySizeException.
        final byte[] data = new byte[length];
        for(int i = 0; i < length; ++i) {
            data[i] = readI8();
        }
        return new String(data, charset);
    }

    @NotNull
    default String readString() {
        return readString(StandardCharsets.UTF_8);
    }
}
