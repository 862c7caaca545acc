/*
 * Splits a collection into contiguous batches, maps each batch on an ExecutorService, and combines
 * the per-batch result lists into a collection built by the caller's factory. The core process and
 * flatProcess methods differ in the mapper: process drops null results, and flatProcess strips
 * nulls from each returned collection and then adds all that remain. The shorter overloads use
 * NUM_THREADS as the batch count. Those without an executor argument use a shared daemon pool of
 * NUM_THREADS workers, which a shutdown hook stops when the JVM exits. The userData variants pass
 * one shared extra argument to every mapper call.
 */
package io.karma.kommons.util;

import io.karma.kommons.collection.CollectionUtils;
import io.karma.kommons.function.Functions;
import io.karma.kommons.lazy.Lazy;
import io.karma.sliced.slice.Slice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.STABLE;

@API(status = STABLE)
public final class BatchProcessor {
    /**
     * Leaves one processor free while keeping at least one worker: 8 processors give 7 threads,
     * and 1 processor gives 1.
     */
    private static final int NUM_THREADS = Math.max(1, Runtime.getRuntime().availableProcessors() - 1);
    /**
     * Shared pool for the overloads that take no executor. It is obtained through getOrCreate, and
     * this supplier builds the pool and registers its shutdown hook together.
     */
    private static final Lazy<ExecutorService> EXECUTOR = new Lazy<>(() -> {
        // Daemon workers, so the idle pool does not keep the JVM alive after main returns.
        final ExecutorService executor = Executors.newFixedThreadPool(NUM_THREADS, runnable -> {
            final var thread = new Thread(runnable);
            thread.setDaemon(true);
            return thread;
        });
        Runtime.getRuntime().addShutdownHook(new Thread(Functions.safeWrap(() -> {
            executor.shutdown();
            // The hook lets queued work finish for up to five seconds, then calls shutdownNow to
            // interrupt whatever is still running.
            if(!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                executor.shutdownNow();
            }
        })));
        return executor;
    });

    private BatchProcessor() {
    }

    /**
     * Each batch is one submitted task, and its mapped results go into its own ArrayList, so tasks
     * never write to a shared collection. The futures are gathered in batch order and passed with
     * the factory to CollectionUtils.flatMapFutures, which produces the returned collection.
     */
    @NotNull
    public static <T, R, C extends Collection<R>> C process(@NotNull final ExecutorService executor,
                                                            @NotNull final Collection<T> elements,
                                                            int numBatches,
                                                            @NotNull final Function<T, R> function,
                                                            @NotNull final Supplier<C> factory) {
        // An empty input returns the factory's fresh collection without touching the executor.
        if(elements.isEmpty()) return factory.get();
        final List<T> elementList = CollectionUtils.asList(elements);
        final int numElements = elementList.size();
        // Clamping keeps every batch non-empty when there are fewer elements than batches: 3
        // elements with 7 requested batches run as 3 batches of 1. numBatches must be positive,
        // since 0 would divide by zero just below.
        if(numElements < numBatches) numBatches = numElements;
        // Example: 10 elements in 3 batches give batchSize 3 and batchRem 1. The batches then
        // cover [0,3), [3,6) and [6,10).
        final int batchSize = numElements / numBatches;
        final int batchRem = numElements % numBatches;
        final var futures = new ArrayList<Future<List<R>>>(numBatches);
        for(int i = 0; i < numBatches; ++i) {
            // Only the last batch takes the remainder, so batch starts can be computed as
            // batchSize * i for every i.
            final int actualBatchSize = i == numBatches - 1 ? batchSize + batchRem : batchSize;
            final int batchStart = batchSize * i;
            final int batchEnd = batchStart + actualBatchSize;
            final Slice<T> batch = Slice.of(elementList, batchStart, batchEnd);
            // The lambda captures the batch bounds and the function, so the mapping runs on an
            // executor thread and may run at the same time as other batches.
            futures.add(executor.submit(() -> {
                final var result = new ArrayList<R>(actualBatchSize);
                for(final T element : batch) {
                    final R mappedElement = function.apply(element);
                    // Null mappings are skipped, so the result can hold fewer elements than the
                    // input.
                    if(mappedElement == null) continue;
                    result.add(mappedElement);
                }
                return result;
            }));
        }
        return CollectionUtils.flatMapFutures(futures, factory);
    }

    @NotNull
    public static <T, R, C extends Collection<R>> C process(@NotNull final ExecutorService executor,
                                                            @NotNull final Collection<T> elements,
                                                            @NotNull final Function<T, R> function,
                                                            @NotNull final Supplier<C> factory) {
        // Uses NUM_THREADS as the batch count whatever the supplied executor's size.
        return process(executor, elements, NUM_THREADS, function, factory);
    }

    @NotNull
    public static <T, R, C extends Collection<R>> C process(@NotNull final Collection<T> elements,
                                                            @NotNull final Function<T, R> function,
                                                            @NotNull final Supplier<C> factory) {
        // Runs on the shared daemon pool, with one batch per worker thread.
        return process(EXECUTOR.getOrCreate(), elements, NUM_THREADS, function, factory);
    }

    /**
     * Same batching as process, but each element maps to a collection whose non-null members are
     * all added to the batch result. actualBatchSize here is only a starting capacity, since one
     * element can yield many results.
     */
    @NotNull
    public static <T, R, C extends Collection<R>> C flatProcess(@NotNull final ExecutorService executor,
                                                                @NotNull final Collection<T> elements,
                                                                int numBatches,
                                                                @NotNull final Function<T, ? extends Collection<? extends R>> function,
                                                                @NotNull final Supplier<C> factory) {
        if(elements.isEmpty()) return factory.get();
        final List<T> elementList = CollectionUtils.asList(elements);
        final int numElements = elementList.size();
        if(numElements < numBatches) numBatches = numElements;
        final int batchSize = numElements / numBatches;
        final int batchRem = numElements % numBatches;
        final var futures = new ArrayList<Future<List<R>>>(numBatches);
        for(int i = 0; i < numBatches; ++i) {
            final int actualBatchSize = i == numBatches - 1 ? batchSize + batchRem : batchSize;
            final int batchStart = batchSize * i;
            final int batchEnd = batchStart + actualBatchSize;
            final Slice<T> batch = Slice.of(elementList, batchStart, batchEnd);
            futures.add(executor.submit(() -> {
                final var result = new ArrayList<R>(actualBatchSize);
                for(final T element : batch) {
                    final Collection<? extends R> mappedElements = function.apply(element);
                    // Nulls are removed from the returned collection in place, so the function
                    // must return a modifiable collection. An unmodifiable one throws
                    // UnsupportedOperationException, and the caller sees the removal if it keeps a
                    // reference.
                    mappedElements.removeIf(Objects::isNull);
                    result.addAll(mappedElements);
                }
                return result;
            }));
        }
        return CollectionUtils.flatMapFutures(futures, factory);
    }

    @NotNull
    public static <T, R, C extends Collection<R>> C flatProcess(@NotNull final ExecutorService executor,
                                                                @NotNull final Collection<T> elements,
                                                                @NotNull final Function<T, ? extends Collection<? extends R>> function,
                                                                @NotNull final Supplier<C> factory) {
        // Delegates with NUM_THREADS batches on the given executor.
        return flatProcess(executor, elements, NUM_THREADS, function, factory);
    }

    @NotNull
    public static <T, R, C extends Collection<R>> C flatProcess(@NotNull final Collection<T> elements,
                                                                @NotNull final Function<T, ? extends Collection<? extends R>> function,
                                                                @NotNull final Supplier<C> factory) {
        // Runs on the shared daemon pool with NUM_THREADS batches.
        return flatProcess(EXECUTOR.getOrCreate(), elements, NUM_THREADS, function, factory);
    }

    /**
     * Same batching and null-dropping as the single-argument process, but each call also receives
     * userData, which may be null.
     */
    @NotNull
    public static <T, R, C extends Collection<R>, U> C process(@NotNull final ExecutorService executor,
                                                               @NotNull final Collection<T> elements,
                                                               int numBatches,
                                                               @NotNull final BiFunction<T, U, R> function,
                                                               @NotNull final Supplier<C> factory,
                                                               @Nullable final U userData) {
        if(elements.isEmpty()) return factory.get();
        final List<T> elementList = CollectionUtils.asList(elements);
        final int numElements = elementList.size();
        if(numElements < numBatches) numBatches = numElements;
        final int batchSize = numElements / numBatches;
        final int batchRem = numElements % numBatches;
        final var futures = new ArrayList<Future<List<R>>>(numBatches);
        for(int i = 0; i < numBatches; ++i) {
            final int actualBatchSize = i == numBatches - 1 ? batchSize + batchRem : batchSize;
            final int batchStart = batchSize * i;
            final int batchEnd = batchStart + actualBatchSize;
            final Slice<T> batch = Slice.of(elementList, batchStart, batchEnd);
            futures.add(executor.submit(() -> {
                final var result = new ArrayList<R>(actualBatchSize);
                for(final T element : batch) {
                    // The same userData instance reaches every batch task, so it is shared across
                    // worker threads at once. Anything it holds that the function changes must be
                    // safe to use concurrently.
                    final R mappedElement = function.apply(element, userData);
                    if(mappedElement == null) continue;
                    result.add(mappedElement);
                }
                return result;
            }));
        }
        return CollectionUtils.flatMapFutures(futures, factory);
    }

    @NotNull
    public static <T, R, C extends Collection<R>, U> C process(@NotNull final ExecutorService executor,
                                                               @NotNull final Collection<T> elements,
                                                               @NotNull final BiFunction<T, U, R> function,
                                                               @NotNull final Supplier<C> factory,
                                                               @Nullable final U userData) {
        // Delegates with NUM_THREADS batches, passing userData through unchanged.
        return process(executor, elements, NUM_THREADS, function, factory, userData);
    }

    @NotNull
    public static <T, R, C extends Collection<R>, U> C process(@NotNull final Collection<T> elements,
                                                               @NotNull final BiFunction<T, U, R> function,
                                                               @NotNull final Supplier<C> factory,
                                                               @Nullable final U userData) {
        // Uses the shared daemon pool and NUM_THREADS batches.
        return process(EXECUTOR.getOrCreate(), elements, NUM_THREADS, function, factory, userData);
    }

    /**
     * Flat-mapping variant with userData. It combines the batching of process, the in-place null
     * stripping of flatProcess, and one shared extra argument.
     */
    @NotNull
    public static <T, R, C extends Collection<R>, U> C flatProcess(@NotNull final ExecutorService executor,
                                                                   @NotNull final Collection<T> elements,
                                                                   int numBatches,
                                                                   @NotNull final BiFunction<T, U, ? extends Collection<? extends R>> function,
                                                                   final @NotNull Supplier<C> factory,
                                                                   @Nullable final U userData) {
        if(elements.isEmpty()) return factory.get();
        final List<T> elementList = CollectionUtils.asList(elements);
        final int numElements = elementList.size();
        if(numElements < numBatches) numBatches = numElements;
        final int batchSize = numElements / numBatches;
        final int batchRem = numElements % numBatches;
        final var futures = new ArrayList<Future<List<R>>>(numBatches);
        for(int i = 0; i < numBatches; ++i) {
            final int actualBatchSize = i == numBatches - 1 ? batchSize + batchRem : batchSize;
            final int batchStart = batchSize * i;
            final int batchEnd = batchStart + actualBatchSize;
            final Slice<T> batch = Slice.of(elementList, batchStart, batchEnd);
            futures.add(executor.submit(() -> {
                final var result = new ArrayList<R>(actualBatchSize);
                for(final T element : batch) {
                    final Collection<? extends R> mappedElements = function.apply(element, userData);
                    // As in the single-argument flatProcess, the returned collection is edited in
                    // place and must allow removal.
                    mappedElements.removeIf(Objects::isNull);
                    result.addAll(mappedElements);
                }
                return result;
            }));
        }
        return CollectionUtils.flatMapFutures(futures, factory);
    }

    @NotNull
    public static <T, R, C extends Collection<R>, U> C flatProcess(@NotNull final ExecutorService executor,
                                                                   @NotNull final Collection<T> elements,
                                                                   @NotNull final BiFunction<T, U, ? extends Collection<? extends R>> function,
                                                                   @NotNull final Supplier<C> factory,
                                                                   @Nullable final U userData) {
        // Delegates with NUM_THREADS batches on the given executor.
        return flatProcess(executor, elements, NUM_THREADS, function, factory, userData);
    }

    @NotNull
    public static <T, R, C extends Collection<R>, U> C flatProcess(@NotNull final Collection<T> elements,
                                                                   @NotNull final BiFunction<T, U, ? extends Collection<? extends R>> function,
                                                                   @NotNull final Supplier<C> factory,
                                                                   @Nullable final U userData) {
        // Uses the shared daemon pool and NUM_THREADS batches, passing userData to every call.
        return flatProcess(EXECUTOR.getOrCreate(), elements, NUM_THREADS, function, factory, userData);
    }
}
