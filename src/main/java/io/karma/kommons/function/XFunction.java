package io.karma.kommons.function;

import org.apiguardian.api.API;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * Functions that throw any kind of exception.
 *
 * @param <T> Parameter type.
 * @param <R> Return type.
 * @param <X> Potential exception type.
 */
@FunctionalInterface
@API(status = STABLE)
public interface XFunction<T, R, X extends Throwable> {
    /**
     * Throws X; when wrapped by Functions.safeWrap, a failure yields null.
     */
    R apply(final T t) throws X;
}
