package io.karma.sliced.iterator;

import io.karma.sliced.util.Resettable;

import java.util.Iterator;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

/**
 * Represents an iterator over a collection of bytes.
 *
 * @see Iterator
 * @see Resettable
 */
@API(status = API.Status.STABLE)
public interface ByteIterator extends Iterator<Byte>, Resettable {
    /**
     * Returns the next value.
     */
    byte nextByte();

    /**
     * This boxes the value from nextByte. Call nextByte directly to stay on primitives.
     */
    @Override
    default @NotNull Byte next() {
        return nextByte();
    }
}
