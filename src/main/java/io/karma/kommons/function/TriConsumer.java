package io.karma.kommons.function;

import org.apiguardian.api.API;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * Consumer with three parameters.
 *
 * @param <T> First parameter type.
 * @param <U> Second parameter type.
 * @param <V> Third parameter type.
 */
@FunctionalInterface
@API(status = STABLE)
public interface TriConsumer<T, U, V> {
    /**
     * Unlike the JDK consumers, this interface has no andThen composition.
     */
    void accept(final T t, final U u, final V v);
}
