package io.karma.kommons.function;

import org.apiguardian.api.API;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * XRunnable that throw any kind of exception.
 *
 * @param <X> Potential exception type.
 */
@FunctionalInterface
@API(status = STABLE)
public interface XRunnable<X extends Throwable> {
    /**
     * Throws X; Functions.tryDo runs it and hands any failure to a handler.
     */
    void run() throws X;
}
