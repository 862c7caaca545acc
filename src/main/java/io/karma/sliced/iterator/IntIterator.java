package io.karma.sliced.iterator;

import io.karma.sliced.util.Resettable;

import java.util.Iterator;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

/**
 * Represents an iterator over a collection of integers
 *
 * @see Iterator
 * @see Resettable
 */
@API(status = API.Status.STABLE)
public interface IntIterator extends Iterator<Integer>, Resettable {
    /**
     * Returns the next value.
     */
    int nextInt();

    /**
     * This boxes the value from nextInt. Loops over many values can call nextInt directly to skip
     * the boxing.
     */
    @Override
    default @NotNull Integer next() {
        return nextInt();
    }
}
