package io.karma.kommons.io.stream;

import io.karma.kommons.io.DataWriter;
import io.karma.kommons.io.ExtendedDataReader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Objects;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * In-memory byte stream: writes append at the end, reads consume from a separate read position,
 * and peeks read at an offset from that position without moving it. Values are little-endian,
 * the order in which Int128 lays out its halves.
 */
@API(status = STABLE)
public class MemoryStream implements DataWriter, ExtendedDataReader {
    /**
     * Starts at 16 bytes and at least doubles when full. Bytes past size are spare room, and read
     * bytes are never discarded.
     */
    private byte[] data = new byte[16];
    // Number of bytes written so far; reads may not go past it.
    private int size;
    /**
     * Moved only by read, which checks bounds first, so it never passes size.
     */
    private int position;

    /**
     * Makes room for count more bytes and returns a buffer over them, positioned at their start.
     */
    private @NotNull ByteBuffer append(final int count) {
        if(size + count > data.length) {
            // Grows to double, or to exactly the needed length if that is larger. With 16 bytes,
            // 12 used and an 8-byte write, the new length is 32.
            data = Arrays.copyOf(data, Math.max(data.length << 1, size + count));
        }
        final var buffer = ByteBuffer.wrap(data, size, count).order(ByteOrder.LITTLE_ENDIAN);
        size += count;
        return buffer;
    }

    /**
     * Returns a buffer over count bytes at offset from the read position; throws
     * IndexOutOfBoundsException when any of them lies outside what was written.
     */
    private @NotNull ByteBuffer peek(final int offset, final int count) {
        // Throws both for reads past size and for a negative offset that reaches before index 0.
        final var index = Objects.checkFromIndexSize(position + offset, count, size);
        return ByteBuffer.wrap(data, index, count).order(ByteOrder.LITTLE_ENDIAN);
    }

    private @NotNull ByteBuffer read(final int count) {
        final var buffer = peek(0, count);
        // Advanced only after peek succeeds, so a failed read leaves the position unchanged.
        position += count;
        return buffer;
    }

    @Override
    public void writeI8(final byte value) {
        append(1).put(value);
    }

    @Override
    public void writeI16(final short value) {
        append(2).putShort(value);
    }

    @Override
    public void writeI32(final int value) {
        append(4).putInt(value);
    }

    @Override
    public void writeI64(final long value) {
        append(8).putLong(value);
    }

    @Override
    public byte readI8() {
        return read(1).get();
    }

    @Override
    public short readI16() {
        return read(2).getShort();
    }

    @Override
    public int readI32() {
        return read(4).getInt();
    }

    @Override
    public long readI64() {
        return read(8).getLong();
    }

    @Override
    public byte peekI8(final int offset) {
        return peek(offset, 1).get();
    }

    @Override
    public short peekI16(final int offset) {
        return peek(offset, 2).getShort();
    }

    @Override
    public int peekI32(final int offset) {
        return peek(offset, 4).getInt();
    }

    @Override
    public long peekI64(final int offset) {
        return peek(offset, 8).getLong();
    }
}
