package io.karma.sliced.function;

import org.apiguardian.api.API;

/**
 * Represents a delegate which takes a boolean and returns an object.
 *
 * @param <R> the type of result to return
 */
@API(status = API.Status.STABLE)
@FunctionalInterface
public interface BoolFunction<R> {
    /**
     * Applies this function to a given boolean argument and returns the resulting object.
     *
     * @param value a boolean value
     */
    R apply(boolean value);
}
