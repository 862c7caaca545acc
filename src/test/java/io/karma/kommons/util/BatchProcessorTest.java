/*
 * Checks BatchProcessor's shared-pool overloads and the overloads that take an executor and a
 * batch count. Each maps every element and drops null results, whether they come from the mapper
 * or sit inside flattened lists. Results must come back in input order whichever thread handled
 * them. A trailing extra argument reaches the mapper as its second parameter.
 */
package io.karma.kommons.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class BatchProcessorTest {
    private static final List<Integer> NUMBERS = IntStream.range(0, 10).boxed().toList();

    @Test
    void sharedPoolKeepsOrderAndDropsNulls() {
        // 0, 3, 6 and 9 are multiples of 3 and map to null, so only six products remain.
        final List<Integer> result = BatchProcessor.process(NUMBERS, i -> i % 3 == 0 ? null : i * 10, ArrayList::new);
        assertEquals(List.of(10, 20, 40, 50, 70, 80), result);
        // Each element yields a two-item list whose null second entry must be dropped, leaving one
        // tagged string per input.
        final List<String> flat = BatchProcessor.flatProcess(NUMBERS, (i, tag) -> new ArrayList<>(Arrays.asList(tag + i, null)),
                ArrayList::new, "n");
        assertEquals(NUMBERS.stream().map(i -> "n" + i).toList(), flat);
        // Shared workers are daemons, so they never keep the JVM alive after main returns.
        assertEquals(List.of(true), BatchProcessor.process(List.of(1), i -> Thread.currentThread().isDaemon(),
                ArrayList::new));
    }

    @Test
    void ownExecutorSplitsIntoBatches() throws InterruptedException {
        final var executor = Executors.newFixedThreadPool(2);
        try {
            // 10 elements in 3 batches give sizes 3, 3 and 4; 20 batches are capped at 10.
            final List<Integer> flat = BatchProcessor.flatProcess(executor, NUMBERS, 3,
                    i -> new ArrayList<>(Arrays.asList(i, null)), ArrayList::new);
            assertEquals(NUMBERS, flat);
            // A LinkedHashSet keeps insertion order, so set input must still come back as 0 to 9
            // in order.
            final List<String> mapped = BatchProcessor.process(executor, new LinkedHashSet<>(NUMBERS), 20,
                    (i, tag) -> tag + i, ArrayList::new, "n");
            assertEquals(NUMBERS.stream().map(i -> "n" + i).toList(), mapped);
            // Empty input with three batches gives an empty list rather than an error.
            assertEquals(List.of(), BatchProcessor.process(executor, List.<Integer>of(), 3, i -> i, ArrayList::new));
        } finally {
            // Shutting down in finally stops the pool's non-daemon threads even when an assertion
            // fails.
            executor.shutdown();
        }
    }
}
