/*
 * Pins down CollectionUtils conversions: which inputs come back as the same object, which are
 * copied in iteration order, and how failed or null futures and empty or null maps are handled.
 */
package io.karma.kommons.collection;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CollectionUtilsTest {
    @Test
    void convertsCollectsAndReverses() {
        final var list = new ArrayList<>(List.of(3, 1, 2));
        // A List is returned as the same object rather than copied.
        assertSame(list, CollectionUtils.asList(list));
        // LinkedHashSet keeps insertion order, so the list must read 3, 1, 2.
        assertEquals(List.of(3, 1, 2), CollectionUtils.asList(new LinkedHashSet<>(list)));
        // TreeSet::new as the factory sorts the elements to 1, 2, 3; List.copyOf is needed because
        // a Set never equals a List.
        assertEquals(List.of(1, 2, 3), List.copyOf(CollectionUtils.fromIterable(list, TreeSet::new)));
        assertEquals(list, CollectionUtils.fromIterator(list.iterator(), ArrayList::new));
        final List<Future<Integer>> futures = List.of(CompletableFuture.completedFuture(1),
                CompletableFuture.completedFuture(2));
        assertEquals(List.of(1, 2), CollectionUtils.collectFutures(futures, ArrayList::new));
        // Keys and values swap: a to 1 and b to 2 become 1 to a and 2 to b; Map.equals ignores the
        // map class.
        assertEquals(Map.of(1, "a", 2, "b"), CollectionUtils.reverseMap(Map.of("a", 1, "b", 2)));
        // The factory overload returns the type its supplier builds, here a TreeMap.
        final TreeMap<Integer, String> reversed = CollectionUtils.reverseMap(Map.of("a", 1), TreeMap::new);
        assertEquals(Map.of(1, "a"), reversed);
    }

    @Test
    void failedOrNullFuturesAreDroppedAndEmptyMapsGiveNull() {
        final List<Future<Integer>> futures = List.of(CompletableFuture.completedFuture(1),
                CompletableFuture.failedFuture(new IllegalStateException("expected")),
                CompletableFuture.completedFuture(null), CompletableFuture.completedFuture(3));
        // The failed future and the one completed with null are both skipped, leaving 1 and 3 in
        // their original order.
        assertEquals(List.of(1, 3), CollectionUtils.collectFutures(futures, ArrayList::new));
        final List<Future<List<Integer>>> groups = List.of(CompletableFuture.completedFuture(List.of(1, 2)),
                CompletableFuture.failedFuture(new IllegalStateException("expected")),
                CompletableFuture.completedFuture(List.of(3)));
        // Lists of the successful futures are joined in order while the failed one adds nothing,
        // giving 1, 2, 3.
        assertEquals(List.of(1, 2, 3), CollectionUtils.flatMapFutures(groups, ArrayList::new));
        // Both empty and null input give null rather than an empty map.
        assertNull(CollectionUtils.reverseMap(Map.of()));
        assertNull(CollectionUtils.reverseMap(null));
    }
}
