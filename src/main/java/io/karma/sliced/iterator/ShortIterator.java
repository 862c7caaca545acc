package io.karma.sliced.iterator;

import io.karma.sliced.util.Resettable;

import java.util.Iterator;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

/**
 * Represents an iterator over a collection of shorts.
 *
 * @see Iterator
 * @see Resettable
 */
@API(status = API.Status.STABLE)
public interface ShortIterator extends Iterator<Short>, Resettable {
    /**
     * Returns the next value.
     */
    short nextShort();

    /**
     * This boxes the value from nextShort. Loops over many values can call nextShort directly to
     * skip the boxing.
     */
    @Override
    default @NotNull Short next() {
        return nextShort();
    }
}
