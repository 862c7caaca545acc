/*
 * Adds offset-based peeks alongside DataReader's reads. Implementations supply the four integer
 * peeks, and every other peek is derived from them using the same encodings as the matching reads.
 * Each overload without an offset peeks at offset 0. Offsets count bytes, as the fixed steps show:
 * the second half of a 128-bit value sits 8 bytes further on, and string bytes begin 4 bytes after
 * the length.
 */
package io.karma.kommons.io;

import io.karma.kommons.number.Int128;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

import static org.apiguardian.api.API.Status.EXPERIMENTAL;
import static org.apiguardian.api.API.Status.STABLE;

@API(status = STABLE)
public interface ExtendedDataReader extends DataReader {
    byte peekI8(int offset);

    default byte peekI8() {
        return peekI8(0);
    }

    short peekI16(int offset);

    default short peekI16() {
        return peekI16(0);
    }

    int peekI32(int offset);

    default int peekI32() {
        return peekI32(0);
    }

    long peekI64(int offset);

    default long peekI64() {
        return peekI64(0);
    }

    @API(status = EXPERIMENTAL)
    @NotNull
    default Int128 peekI128(final int offset) {
        // The second half lies 8 bytes past the first, e.g. offset 16 reads halves at 16 and 24.
        return new Int128(peekI64(offset), peekI64(offset + 8));
    }

    @API(status = EXPERIMENTAL)
    @NotNull
    default Int128 peekI128() {
        return peekI128(0);
    }

    default float peekF32(final int offset) {
        return Float.intBitsToFloat(peekI32(offset));
    }

    default float peekF32() {
        return peekF32(0);
    }

    default double peekF64(final int offset) {
        return Double.longBitsToDouble(peekI64(offset));
    }

    default double peekF64() {
        return peekF64(0);
    }

    default boolean peekBool(final int offset) {
        // As with readBool, only a byte of exactly 1 gives true.
        return peekI8(offset) == 1;
    }

    default boolean peekBool() {
        return peekBool(0);
    }

    default char peekChar(final int offset) {
        // Peeks a full 4-byte int and truncates it to 16 bits, matching how writeChar stores a
        // char.
        return (char) peekI32(offset);
    }

    default char peekChar() {
        return peekChar(0);
    }

    @NotNull
    default String peekString(int offset, final @NotNull Charset charset) {
        // The length is a 4-byte prefix at offset; a negative value makes the array allocation
        // throw.
        final int length = peekI32(offset);
        final byte[] data = new byte[length];
        for(int i = 0; i < length; ++i) {
            // String bytes start after the 4-byte length, so at offset 10 with a length of 3 this
            // reads bytes 14, 15 and 16.
            data[i] = peekI8(4 + offset + i);
        }
        return new String(data, charset);
    }

    @NotNull
    default String peekString(final @NotNull Charset charset) {
        return peekString(0, charset);
    }

    @NotNull
    default String peekString(final int offset) {
        // The offset-only overload decodes as UTF-8, the same default that readString uses.
        return peekString(offset, StandardCharsets.UTF_8);
    }

    @NotNull
    default String peekString() {
        return peekString(0, StandardCharsets.UTF_8);
    }
}
