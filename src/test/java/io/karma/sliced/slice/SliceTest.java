/*
 * Checks Slice.of, whose end is exclusive, and ListSlice, whose end is inclusive, including empty
 * ranges and iterating one slice twice.
 */
package io.karma.sliced.slice;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SliceTest {
    /**
     * Collects through forEach, so each check uses the slice's own iteration.
     */
    private static List<Integer> list(final Slice<Integer> slice) {
        final var result = new ArrayList<Integer>();
        slice.forEach(result::add);
        return result;
    }

    @Test
    void ofCoversStartToEndExclusive() {
        final var elements = List.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        // The three batches BatchProcessor makes for 10 elements.
        assertEquals(List.of(0, 1, 2), list(Slice.of(elements, 0, 3)));
        assertEquals(List.of(3, 4, 5), list(Slice.of(elements, 3, 6)));
        assertEquals(List.of(6, 7, 8, 9), list(Slice.of(elements, 6, 10)));
    }

    @Test
    void boundsAndEmptyRanges() {
        final var elements = List.of(0, 1, 2);
        // Start equal to end gives an empty slice.
        assertEquals(List.of(), list(Slice.of(elements, 1, 1)));
        // ListSlice takes an inclusive end; start - 1 gives nothing.
        assertEquals(List.of(1, 2), list(new ListSlice<>(elements, 1, 2)));
        assertEquals(List.of(), list(new ListSlice<>(List.of(), 0, -1)));
        // A slice iterates again from its start.
        final var slice = Slice.of(elements, 0, 2);
        // Two passes must give equal lists, so iteration does not consume the slice.
        assertEquals(list(slice), list(slice));
    }
}
