/*
 * Read-only map view that treats the map as a sequence of its entries. The array, copy, slice and
 * iterator methods all walk the entry set, while get, keys, values, size and hashCode delegate
 * straight to the map.
 */
package io.karma.sliced.view;

import io.karma.sliced.slice.ListSlice;
import io.karma.sliced.slice.Slice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.function.IntFunction;
import java.util.function.Supplier;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Internal implementation of a map view
 */
@SuppressWarnings("unchecked")
@API(status = API.Status.INTERNAL)
public final class MapViewImpl<K, V, M extends Map<K, V>> implements MapView<K, V> {
    private final M ref;

    public MapViewImpl(@NotNull final M ref) {
        this.ref = ref;
    }

    @Override
    public V get(@Nullable final K key) {
        return ref.get(key);
    }

    @Override
    @NotNull
    public Set<K> keys() {
        return ref.keySet();
    }

    @Override
    @NotNull
    public Collection<V> values() {
        return ref.values();
    }

    @Override
    public int size() {
        return ref.size();
    }

    @Override
    @NotNull
    public Map.Entry<K, V>[] toArray(@NotNull IntFunction<Map.Entry<K, V>[]> factory) {
        // The array is sized from size() before the entry set is walked, so a map of 3 entries
        // fills slots 0, 1 and 2.
        final var result = factory.apply(size());
        final var entries = ref.entrySet();
        var index = 0;
        for (final var entry : entries) {
            result[index++] = entry;
        }
        return result;
    }

    @Override
    @NotNull
    public <C extends Collection<Map.Entry<K, V>>> C copy(@NotNull final Supplier<C> factory) {
        final var result = factory.get();
        // Entries are appended to whatever the supplier returns, so elements already in that
        // collection stay.
        result.addAll(ref.entrySet());
        return result;
    }

    @Override
    @NotNull
    public Slice<Map.Entry<K, V>> asSlice() {
        // The entries are copied into a new list to give the slice indexed access, so adding or
        // removing map keys later doesn't change this slice.
        final var list = new ArrayList<>(ref.entrySet());
        // As in ListView, the end is the last index, and an empty map gives -1.
        return new ListSlice<>(list, 0, list.size() - 1);
    }

    @Override
    @NotNull
    public Iterator<Map.Entry<K, V>> iterator() {
        return ref.entrySet().iterator();
    }

    @Override
    public int hashCode() {
        // This returns the map's own hash, so it matches equals, which compares against maps by
        // their entries.
        return ref.hashCode();
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (obj instanceof final Map<?, ?> other) {
            // Map.equals compares the entry sets, so any map with the same entries is equal.
            return ref.equals(other);
        }
        return false;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
