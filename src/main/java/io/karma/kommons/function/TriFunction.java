package io.karma.kommons.function;

import org.apiguardian.api.API;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * Function with 3 parameters and a return value.
 *
 * @param <T> First parameter type.
 * @param <U> Second parameter type.
 * @param <V> Third parameter type.
 * @param <R> Return type.
 */
@FunctionalInterface
@API(status = STABLE)
public interface TriFunction<T, U, V, R> {
    /**
     * Three arguments, where the JDK stops at BiFunction; Functions.nullTriFunction supplies a
     * version that always returns null.
     */
    R apply(final T t, final U u, final V v);
}
