package io.karma.sliced.view;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A view into a map, providing read-only access to a {@link Map} as a view of its entries.
 */
@API(status = API.Status.STABLE)
public interface MapView<K, V> extends View<Map.Entry<K, V>> {
    /**
     * @param key The key.
     * @return The value mapped to the key or null if there is none.
     */
    V get(@Nullable K key);

    /**
     * @return The keys of the backing map.
     */
    @NotNull
    Set<K> keys();

    /**
     * @return The values of the backing map.
     */
    @NotNull
    Collection<V> values();
}
