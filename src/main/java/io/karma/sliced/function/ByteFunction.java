package io.karma.sliced.function;

import org.apiguardian.api.API;

/**
 * Represents a delegate which takes a byte and returns an object.
 *
 * @param <R> the type of result to return
 */
@API(status = API.Status.STABLE)
@FunctionalInterface
public interface ByteFunction<R> {
    /**
     * Applies this function to a given byte argument and returns the resulting object.
     *
     * @param value a byte value
     */
    R apply(byte value);
}
