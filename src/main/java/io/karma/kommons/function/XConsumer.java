package io.karma.kommons.function;

import org.apiguardian.api.API;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * Consumers that throw any kind of exception.
 *
 * @param <T> Parameter type.
 * @param <X> Potential exception type.
 */
@FunctionalInterface
@API(status = STABLE)
public interface XConsumer<T, X extends Throwable> {
    /**
     * Throws X; Functions.safeWrap converts it to a Consumer that routes failures to a handler.
     */
    void accept(final T t) throws X;
}
