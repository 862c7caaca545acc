/*
 * Tests int and long ranges in mutable and immutable forms. Ranges are half-open: mapToList visits
 * from start up to but not including end, getDistance is end minus start, and reversed bounds
 * visit nothing. boxed gives an object view of a range. Ranges of the same element type compare
 * equal by their bounds, whatever their mutability.
 */
package io.karma.kommons.range;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class RangeTest {
    @Test
    void mapsMeasuresAndBoxes() {
        final var range = new MutableIntRange(2, 5);
        assertEquals(List.of("2", "3", "4"), range.mapToList(Integer::toString, ArrayList::new));
        assertEquals(3, range.getDistance());
        final var boxed = range.boxed();
        // boxed reads through to the range, so a change to start made afterwards shows up in it.
        range.start = 3;
        assertEquals(3, boxed.getStart());
        final var pair = boxed.toPair();
        assertEquals(3, pair.getLeft());
        assertEquals(5, pair.getRight());
        // Bounds above Integer.MAX_VALUE need the long range.
        final var longs = new ImmutableLongRange(4_000_000_000L, 4_000_000_002L);
        assertEquals(List.of(4_000_000_000L, 4_000_000_001L), longs.mapToList(l -> l, ArrayList::new));
        assertEquals(2L, longs.getDistance());
        assertEquals(4_000_000_002L, longs.boxed().toPair().getRight());
        // Reversed bounds map to an empty list.
        assertEquals(List.of(), new ImmutableIntRange(5, 2).mapToList(i -> i, ArrayList::new));
        assertEquals(List.of(), new MutableLongRange(5, 2).mapToList(l -> l, ArrayList::new));
    }

    @Test
    void mutableAndImmutableRangesCompareByBounds() {
        final var mutable = new MutableIntRange(1, 3);
        final var immutable = new ImmutableIntRange(1, 3);
        // Equality works in both directions and the hash codes agree, so mutable and immutable
        // ranges can be mixed in hashed collections.
        assertEquals(mutable, immutable);
        assertEquals(immutable, mutable);
        assertEquals(mutable.hashCode(), immutable.hashCode());
        assertNotEquals(immutable, new MutableIntRange(1, 4));
        final var longRange = new MutableLongRange(1, 3);
        assertEquals(longRange, new ImmutableLongRange(1, 3));
        assertEquals(new ImmutableLongRange(longRange), longRange);
        assertNotEquals(longRange, new ImmutableLongRange(0, 3));
        // copy is independent, so changing its end leaves the original still equal to the
        // immutable range.
        final var copy = mutable.copy();
        copy.end = 9;
        assertEquals(immutable, mutable);
    }
}
