/*
 * Checks ArrayUtils' seeded random array makers and its slice helpers. The same length and seed
 * must give equal arrays for each primitive type, and slice must copy from start up to an
 * exclusive end.
 */
package io.karma.kommons.util;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ArrayUtilsTest {
    @Test
    void seededArraysRepeatAndSlicesCopyRange() {
        assertArrayEquals(ArrayUtils.randomBytes(8, 42), ArrayUtils.randomBytes(8, 42));
        assertArrayEquals(ArrayUtils.randomShorts(8, 42), ArrayUtils.randomShorts(8, 42));
        assertArrayEquals(ArrayUtils.randomInts(8, 42), ArrayUtils.randomInts(8, 42));
        assertArrayEquals(ArrayUtils.randomLongs(8, 42), ArrayUtils.randomLongs(8, 42));
        assertArrayEquals(ArrayUtils.randomFloats(8, 42), ArrayUtils.randomFloats(8, 42));
        assertArrayEquals(ArrayUtils.randomDoubles(8, 42), ArrayUtils.randomDoubles(8, 42));
        // Seeds 42 and 43 must give different longs, so a maker that ignored its seed would fail
        // here.
        assertFalse(Arrays.equals(ArrayUtils.randomLongs(8, 42), ArrayUtils.randomLongs(8, 43)));
        assertArrayEquals(new String[]{"b", "c"}, ArrayUtils.slice(new String[]{"a", "b", "c", "d"}, 1, 3, String[]::new));
        // Start 1 and end 4 take indices 1, 2 and 3, which hold 2, 3 and 4.
        assertArrayEquals(new int[]{2, 3, 4}, ArrayUtils.slice(new int[]{1, 2, 3, 4, 5}, 1, 4));
        assertArrayEquals(new char[]{'b'}, ArrayUtils.slice(new char[]{'a', 'b'}, 1, 2));
    }

    @Test
    void emptyOrReversedSlicesAreEmpty() {
        // A null source still gives a zero-length array instead of throwing.
        assertEquals(0, ArrayUtils.slice(null, 0, 2, String[]::new).length);
        assertEquals(0, ArrayUtils.slice(new String[]{"a", "b"}, 2, 1, String[]::new).length);
        assertEquals(0, ArrayUtils.slice(new double[]{1, 2}, 1, 1).length);
        // An end past the length of an empty array gives an empty result, not an index error.
        assertEquals(0, ArrayUtils.slice(new long[0], 0, 1).length);
    }
}
