package io.karma.kommons.collection;

import java.util.Map;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * @apiNote Derivative of {@link Map} providing generic methods that cast the map value at runtime.
 */
@API(status = STABLE)
public interface GenericMap<K> extends Map<K, Object> {

    /**
     * Returns the mapped value casted to a different type.
     *
     * @param key The mapped key.
     * @param <V> The value type to cast to.
     * @return The casted value.
     */
    @Nullable <V> V getAs(final @NotNull K key);

    /**
     * Removes an element from the map and returns its associated value.
     *
     * @param key The mapped key.
     * @param <V> The value type to cast to.
     * @return The casted value.
     */
    @Nullable <V> V removeAs(final @Nullable K key);
}
