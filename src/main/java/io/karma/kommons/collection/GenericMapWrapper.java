package io.karma.kommons.collection;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * @apiNote A GenericMap that passes every Map method on to the map its subclass hands in.
 */
@API(status = STABLE)
public abstract class GenericMapWrapper<K> implements GenericMap<K> {
    /**
     * Held by reference, not copied, so changes made through this wrapper and through the original
     * map show up in both.
     */
    private final Map<K, Object> map;

    /**
     * @param map The backing map; it decides ordering and null handling.
     */
    protected GenericMapWrapper(final @NotNull Map<K, Object> map) {
        this.map = map;
    }

    @SuppressWarnings("unchecked")
    @Override
    public @Nullable <V> V getAs(final @NotNull K key) {
        // Unchecked cast, so a wrong V fails only where the caller uses the value.
        return (V) map.get(key);
    }

    @SuppressWarnings("unchecked")
    @Override
    public @Nullable <V> V removeAs(final @Nullable K key) {
        // Unchecked like getAs. It also gives null when the key was absent, the same as when the
        // key mapped to null.
        return (V) map.remove(key);
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(final @Nullable Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(final @Nullable Object value) {
        return map.containsValue(value);
    }

    @Override
    public @Nullable Object get(final @Nullable Object key) {
        return map.get(key);
    }

    @Override
    public @Nullable Object put(final K key, final @Nullable Object value) {
        return map.put(key, value);
    }

    @Override
    public @Nullable Object remove(final @Nullable Object key) {
        return map.remove(key);
    }

    @Override
    public void putAll(final @NotNull Map<? extends K, ?> m) {
        map.putAll(m);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public @NotNull Set<K> keySet() {
        // The key set, values and entry set are live views of the backing map, so removing through
        // them removes entries.
        return map.keySet();
    }

    @Override
    public @NotNull Collection<Object> values() {
        return map.values();
    }

    @Override
    public @NotNull Set<Entry<K, Object>> entrySet() {
        return map.entrySet();
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        // Equal to any Map with the same entries, as the Map contract asks.
        return map.equals(obj);
    }

    @Override
    public int hashCode() {
        // Delegates to the same map as equals, which keeps the two consistent.
        return map.hashCode();
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
