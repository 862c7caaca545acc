package io.karma.sliced.function;

import org.apiguardian.api.API;

/**
 * Represents a delegate which takes a float and returns an object.
 *
 * @param <R> the type of result to return
 */
@API(status = API.Status.STABLE)
@FunctionalInterface
public interface FloatFunction<R> {
    /**
     * Applies this function to a given float argument and returns the resulting value.
     *
     * @param value a float value
     */
    R apply(float value);
}
