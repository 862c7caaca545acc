package io.karma.sliced.function;

import org.apiguardian.api.API;

/**
 * Represents a delegate which takes an int and returns a character.
 */
@API(status = API.Status.STABLE)
@FunctionalInterface
public interface Int2CharFunction {
    /**
     * Applies this function to the given int and returns a character.
     *
     * @param value the value to convert
     */
    char apply(int value);
}
