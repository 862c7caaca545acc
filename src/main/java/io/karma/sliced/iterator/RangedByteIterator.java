/*
 * Walks a byte array from start (inclusive) to end (exclusive) without copying it. index counts up
 * from zero, hasNext compares it with end minus start, and reset goes back to start.
 */
package io.karma.sliced.iterator;

import org.apiguardian.api.API;

/**
 * Represents an iterator over a range of arrayed values.
 */
@API(status = API.Status.INTERNAL)
public final class RangedByteIterator implements ByteIterator {
    private final byte[] ref;
    private final int start;
    private final int size;
    private int index;

    public RangedByteIterator(final byte[] ref, final int start, final int end) {
        this.ref = ref;
        this.start = start;
        this.size = end - start;
    }

    @Override
    public byte nextByte() {
        // With start 2 and end 5, size is 3, so the calls read ref[2], ref[3] and ref[4].
        return ref[start + index++];
    }

    @Override
    public void reset() {
        index = 0;
    }

    @Override
    public boolean hasNext() {
        return index < size;
    }
}
