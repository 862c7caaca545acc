package io.karma.kommons.function;

import org.apiguardian.api.API;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * BiConsumers that throw any kind of exception.
 *
 * @param <T> First parameter type.
 * @param <U> Second parameter type.
 * @param <X> Potential exception type.
 */
@FunctionalInterface
@API(status = STABLE)
public interface XBiConsumer<T, U, X extends Throwable> {
    /**
     * The declared X allows checked exceptions; Functions.safeWrap turns this into a plain
     * BiConsumer.
     */
    void accept(final T t, final U u) throws X;
}
