package io.karma.sliced.iterator;

import io.karma.sliced.util.Resettable;

import java.util.Iterator;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

/**
 * Represents an iterator for boolean value collections.
 *
 * @see Iterator
 * @see Resettable
 */
@API(status = API.Status.STABLE)
public interface BoolIterator extends Iterator<Boolean>, Resettable {
    /**
     * Returns the next value.
     */
    boolean nextBool();

    /**
     * This boxes the value from nextBool. Loops over many values can call nextBool directly to
     * skip the boxing.
     */
    @Override
    default @NotNull Boolean next() {
        return nextBool();
    }
}
