package io.karma.kommons.function;

import org.apiguardian.api.API;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * BiFunctions that throw any kind of exception.
 *
 * @param <T> First parameter type.
 * @param <U> Second parameter type.
 * @param <R> Return type.
 * @param <X> Potential exception type.
 */
@FunctionalInterface
@API(status = STABLE)
public interface XBiFunction<T, U, R, X extends Throwable> {
    /**
     * Throws X; Functions.safeWrap converts it to a BiFunction that returns null on failure.
     */
    R apply(final T t, final U u) throws X;
}
