/*
 * Tests Pair, Triple and Quple with their mutable forms. Sub-tuples pick slots by position, nulls
 * included. Equality and hash codes depend on the values and the number of slots, not on
 * mutability. Copies are independent of their source, and pairs convert to and from map entries.
 */
package io.karma.kommons.tuple;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TupleTest {
    @Test
    void subTuplesTakeTheirSlots() {
        final var q = Quple.of(1, "a", 2.0, 'c');
        assertEquals(Triple.of(1, "a", 2.0), q.leftTriple());
        assertEquals(Triple.of("a", 2.0, 'c'), q.rightTriple());
        assertEquals(Pair.of(1, "a"), q.leftPair());
        assertEquals(Pair.of("a", 2.0), q.centerPair());
        assertEquals(Pair.of(2.0, 'c'), q.rightPair());
        // outerPair takes the first and last slots and skips the ones between.
        assertEquals(Pair.of(1, 'c'), q.outerPair());
        final var t = Triple.of(1, null, 3);
        assertEquals(Pair.of(1, null), t.leftPair());
        assertEquals(Pair.of(null, 3), t.rightPair());
        assertEquals(Pair.of(1, 3), t.outerPair());
        // toString lists the slots in brackets and writes null for an empty slot.
        assertEquals("[1, null, 3]", t.toString());
        assertEquals("[1, 3]", t.outerPair().toString());
    }

    @Test
    void copiesAreEqualAcrossMutabilityAndIndependent() {
        final var p = Pair.of("k", 1);
        final var mp = p.mutableCopy();
        assertEquals(p, mp);
        assertEquals(mp, p);
        assertEquals(p.hashCode(), mp.hashCode());
        // copy is taken before setRight, so it keeps the old value 1.
        final var copy = mp.copy();
        mp.setRight(2);
        assertEquals(MutablePair.of("k", 2), mp);
        assertEquals(p, copy);
        assertNotEquals(p, mp);
        assertEquals(Pair.of("k", 2), mp.immutableCopy());
        final var t = Triple.of(1, 2, 3);
        final var mt = t.mutableCopy();
        assertEquals(t.hashCode(), mt.hashCode());
        mt.setMiddle(0);
        assertEquals(Triple.of(1, 0, 3), mt.immutableCopy());
        assertEquals(Triple.of(1, 2, 3), t);
        assertEquals(Quple.of(1, 2, 3, 4), MutableQuple.of(1, 2, 3, 4));
        // A pair does not equal a triple that starts with the same values.
        assertNotEquals(Pair.of(1, 2), Triple.of(1, 2, 3));
    }

    @Test
    void entriesConvertBothWays() {
        // toEntry gives a Map.Entry whose setValue returns the old value, and Pair.of(entry) reads
        // the entry's current key and value.
        final var entry = Pair.of("k", 1).toEntry();
        assertEquals("k", entry.getKey());
        assertEquals(1, entry.setValue(2));
        assertEquals(Pair.of("k", 2), Pair.of(entry));
        assertEquals(Pair.of("a", 1), Pair.of(Map.entry("a", 1)));
    }
}
