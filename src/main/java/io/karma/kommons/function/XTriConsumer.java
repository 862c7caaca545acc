package io.karma.kommons.function;

import org.apiguardian.api.API;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * TriConsumers that throw any kind of exception.
 *
 * @param <T> First parameter type.
 * @param <U> Second parameter type.
 * @param <V> Third parameter type.
 * @param <X> Potential exception type.
 */
@FunctionalInterface
@API(status = STABLE)
public interface XTriConsumer<T, U, V, X extends Throwable> {
    /**
     * Throws X; Functions.safeWrap converts it to a TriConsumer that swallows or hands off
     * failures.
     */
    void accept(final T t, final U u, final V v) throws X;
}
