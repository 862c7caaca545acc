package io.karma.kommons.function;

import org.apiguardian.api.API;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * Suppliers that throw any kind of exception.
 *
 * @param <T> Return type.
 * @param <X> Potential exception type.
 */
@FunctionalInterface
@API(status = STABLE)
public interface XSupplier<T, X extends Throwable> {
    /**
     * Throws X; Functions.tryGet returns null when this throws.
     */
    T get() throws X;
}
