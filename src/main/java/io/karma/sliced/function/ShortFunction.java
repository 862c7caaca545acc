package io.karma.sliced.function;

import org.apiguardian.api.API;

/**
 * Represents a delegate which takes a short and returns an object.
 *
 * @param <R> the type of result to return
 */
@API(status = API.Status.STABLE)
@FunctionalInterface
public interface ShortFunction<R> {
    /**
     * Applies this function to a given short argument and returns the resulting object.
     *
     * @param value a short value
     */
    R apply(short value);
}
