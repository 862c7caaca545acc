package io.karma.kommons.collection;

import java.util.LinkedHashMap;

import org.apiguardian.api.API;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * @apiNote A GenericMapWrapper implementation using the LinkedHashMap implementation.
 */
@API(status = STABLE)
public final class GenericLinkedHashMap<K> extends GenericMapWrapper<K> {

    /**
     * Standard null-parameter constructor.
     */
    public GenericLinkedHashMap() {
        // Backed by a LinkedHashMap, so iteration follows the order in which keys were first
        // inserted.
        super(new LinkedHashMap<>());
    }
}
