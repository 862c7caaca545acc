package io.karma.kommons.collection;

import java.util.HashMap;

import org.apiguardian.api.API;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * @apiNote A GenericMapWrapper implementation using the HashMap implementation.
 */
@API(status = STABLE)
public final class GenericHashMap<K> extends GenericMapWrapper<K> {

    /**
     * Standard null-parameter constructor.
     */
    public GenericHashMap() {
        // Backed by a HashMap, so iteration order is unspecified.
        super(new HashMap<>());
    }
}
