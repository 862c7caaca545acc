/*
 * Declares four fixed-width integer writes and encodes every other type through them, in the same
 * layout that DataReader decodes. Floats are written as raw bits, booleans as one byte, chars as a
 * full int, 128-bit values as two longs, and strings as a byte count followed by single bytes.
 */
package io.karma.kommons.io;

import io.karma.kommons.number.AbstractInt128;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

import static org.apiguardian.api.API.Status.EXPERIMENTAL;
import static org.apiguardian.api.API.Status.STABLE;

/**
 * Represents a writer which can encode primitive data.
 *
 */
@API(status = STABLE)
public interface DataWriter {
    void writeI8(byte value);

    void writeI16(short value);

    void writeI32(int value);

    void writeI64(long value);

    @API(status = EXPERIMENTAL)
    default void writeI128(final @NotNull AbstractInt128<?> value) {
        // Low half first, then high; readI128 and peekI128 consume the halves in that same order.
        writeI64(value.getLowBits());
        writeI64(value.getHighBits());
    }

    default void writeF32(float value) {
        writeI32(Float.floatToIntBits(value));
    }

    default void writeF64(double value) {
        writeI64(Double.doubleToLongBits(value));
    }

    default void writeBool(boolean value) {
        // Writes exactly 1 or 0, the values that readBool maps back to true and false.
        writeI8((byte) (value ? 1 : 0));
    }

    default void writeChar(final char value) {
        // The char widens to a full 32-bit int, four bytes per char rather than two, to match
        // readChar.
        writeI32(value);
    }

    default void writeString(final @NotNull String value, final @NotNull Charset charset) {
        final byte[] data = value.getBytes(charset);
        // The prefix is the encoded byte count, not the character count, e.g. "é" in UTF-8 writes
        // 2 and then two bytes.
        writeI32(data.length);
        for(final byte b : data) {
            writeI8(b);
        }
    }

    default void writeString(final @NotNull String value) {
        writeString(value, StandardCharsets.UTF_8);
    }
}
