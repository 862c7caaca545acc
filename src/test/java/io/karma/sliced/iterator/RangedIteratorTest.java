/*
 * Checks the ranged primitive-array iterators: each yields the elements from start up to an
 * exclusive end, and after reset yields the same values again.
 */
package io.karma.sliced.iterator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.karma.sliced.util.Resettable;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class RangedIteratorTest {
    // Drains the iterator, resets it, and checks it yields the same values again.
    private static <I extends Iterator<?> & Resettable> List<Object> drainTwice(final I iterator) {
        final var result = new ArrayList<Object>();
        iterator.forEachRemaining(result::add);
        iterator.reset();
        final var again = new ArrayList<Object>();
        iterator.forEachRemaining(again::add);
        assertEquals(result, again);
        return result;
    }

    @Test
    void intIteratorCoversStartToEndAndResets() {
        // Start 2 and end 5 over 0 to 5 give indices 2, 3 and 4.
        assertEquals(List.of(2, 3, 4), drainTwice(new RangedIntIterator(new int[]{0, 1, 2, 3, 4, 5}, 2, 5)));
        // Start equal to end, here both equal to the array length, yields nothing instead of an
        // index error.
        assertFalse(new RangedIntIterator(new int[]{1}, 1, 1).hasNext());
    }

    @Test
    void everyTypeCoversStartToEnd() {
        // Indices 1 and 2 of the boolean array hold true then false.
        assertEquals(List.of(true, false), drainTwice(new RangedBoolArrayIterator(new boolean[]{false, true, false, true}, 1, 3)));
        assertEquals(List.of((byte) 1, (byte) 2), drainTwice(new RangedByteIterator(new byte[]{0, 1, 2, 3}, 1, 3)));
        assertEquals(List.of((short) 1, (short) 2), drainTwice(new RangedShortIterator(new short[]{0, 1, 2, 3}, 1, 3)));
        assertEquals(List.of(1L, 2L), drainTwice(new RangedLongIterator(new long[]{0, 1, 2, 3}, 1, 3)));
        assertEquals(List.of(1F, 2F), drainTwice(new RangedFloatIterator(new float[]{0, 1, 2, 3}, 1, 3)));
    }
}
