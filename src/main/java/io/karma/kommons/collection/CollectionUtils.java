package io.karma.kommons.collection;

import io.karma.kommons.function.Functions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Future;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * @apiNote Contains utilities related to {@link Collection}s and associates.
 */
@API(status = STABLE)
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * Turn the provided collection into a {@link List}.
     *
     * @param collection Collection.
     * @param <T>        Type of elements contained by the collection.
     * @return If the provided collection already is a list the collection itself will be returned. Otherwise a new list will be constructed.
     */
    public static @NotNull <T> List<T> asList(final @NotNull Collection<T> collection) {
        // Any List is returned as the same object, so changes to the result show in the input;
        // other collections are copied into a new ArrayList.
        return collection instanceof List ? (List<T>) collection : new ArrayList<>(collection);
    }

    /**
     * Dumps an iterator to the collection type provided with `factory`.
     *
     * @param iterator Iterator to dump.
     * @param factory  Supplier constructing the collection.
     * @param <T>      The iterator element type.
     * @param <C>      The wanted collection type.
     * @return The dumped collection
     */
    public static @NotNull <T, C extends Collection<T>> C fromIterator(
            final @NotNull Iterator<? extends T> iterator,
            final @NotNull Supplier<? extends C> factory) {
        // Elements are added to whatever the factory returns, so a collection that already holds
        // elements keeps them.
        final var result = factory.get();
        // Consumes the iterator, so it cannot be read again afterwards.
        while (iterator.hasNext()) {
            result.add(iterator.next());
        }
        return result;
    }

    /**
     * Dumps an iterable to the collection type provided with `factory`.
     *
     * @param iterable Iterable to dump.
     * @param factory  Supplier constructing the collection.
     * @param <T>      The iterator element type.
     * @param <C>      The wanted collection type.
     * @return The dumped collection
     * @see #fromIterator(Iterator, Supplier)
     */
    public static @NotNull <T, C extends Collection<T>> C fromIterable(
            final @NotNull Iterable<? extends T> iterable,
            final @NotNull Supplier<? extends C> factory) {
        // Reads the iterable once, through a single iterator.
        return fromIterator(iterable.iterator(), factory);
    }

    /**
     * Collects all results of a collection of {@link Future}s into a collection.
     *
     * @param futures Collection containing the Futures.
     * @param factory Function constructing the resulting collection.
     * @param <T>     Type of the results contained in the futures.
     * @param <C>     Type of the result collection.
     * @return The resulting collection.
     */
    public static @NotNull <T, C extends Collection<T>> C collectFutures(
            final @NotNull Collection<? extends Future<? extends T>> futures,
            final @NotNull Supplier<? extends C> factory) {
        // Waits for every future in turn. A failed future yields null through tryGet and is
        // dropped, as is a future whose result is null, so the result can hold fewer elements than
        // there are futures.
        return futures.stream().map(future -> Functions.tryGet(future::get)).filter(Objects::nonNull)
                      .collect(Collectors.toCollection(factory));
    }

    /**
     * Flat-maps a collection of {@link Future}s results.
     *
     * @param futures Collection containing the Futures.
     * @param factory Function constructing the resulting collection.
     * @param <T>     Type of the results contained in the futures.
     * @param <C>     Type of the result collection.
     * @return The resulting collection.
     */
    public static @NotNull <T, C extends Collection<T>> C flatMapFutures(
            final @NotNull Collection<? extends Future<? extends Collection<? extends T>>> futures,
            final @NotNull Supplier<? extends C> factory) {
        // A failed future or a null result is dropped before flattening, so one failure removes
        // that whole group but keeps the others.
        return futures.stream().map(future -> Functions.tryGet(future::get)).filter(Objects::nonNull).flatMap(Collection::stream)
                      .collect(Collectors.toCollection(factory));
    }

    /**
     * Reverses a map: keys become values and values become keys.
     *
     * @param map     The input map.
     * @param factory Function producing the resulting map. It will only be called if the input map is not invalid (null or empty).
     * @param <K>     Type of the to-be keys.
     * @param <V>     Type of the to-be values.
     * @param <M>     Resulting map type.
     * @return The reversed map. Will return null if the input value is null or empty.
     */
    public static @Nullable <K, V, M extends Map<V, K>> M reverseMap(
            final @Nullable Map<? extends K, ? extends V> map,
            final @Nullable Supplier<? extends Map<? extends V, ? extends K>> factory) {
        // A null or empty map and a null factory all give null, never an empty map, so callers
        // need a null check.
        if (map == null || map.isEmpty() || factory == null) {
            return null;
        }
        // The cast is unchecked, so a factory map type unlike M fails only later, where the result
        // is used.
        final var result = ((M) factory.get());
        // Duplicate values collapse: the entry visited last wins. For example {a=1, b=1} can give
        // {1=a} or {1=b}, depending on iteration order.
        for (final var entry : map.entrySet()) {
            // A value of null becomes a null key, which only some map types accept.
            result.put(entry.getValue(), entry.getKey());
        }
        return result;
    }

    /**
     * Reverses a map: keys become values and values become keys.
     *
     * @param map The input map.
     * @param <K> Type of the to-be keys.
     * @param <V> Type of the to-be values.
     * @param <M> Resulting map type.
     * @return The reversed map. Will return null if the input value is null or empty.
     */
    public static @Nullable <K, V, M extends Map<V, K>> M reverseMap(
            final @Nullable Map<? extends K, ? extends V> map) {
        // The result is a HashMap, so any key order in the input is lost.
        return reverseMap(map, HashMap::new);
    }
}
