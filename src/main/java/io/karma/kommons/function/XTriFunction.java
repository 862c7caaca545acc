package io.karma.kommons.function;

import org.apiguardian.api.API;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * TriFunctions that throw any kind of exception.
 *
 * @param <T> First parameter type.
 * @param <U> Second parameter type.
 * @param <V> Third parameter type.
 * @param <R> Return type.
 * @param <X> Potential exception type.
 */
@FunctionalInterface
@API(status = STABLE)
public interface XTriFunction<T, U, V, R, X extends Throwable> {
    /**
     * Throws X; Functions.safeWrap converts it to a TriFunction that returns null on failure.
     */
    R apply(final T t, final U u, final V v) throws X;
}
