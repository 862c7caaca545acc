/*
 * A resettable iterator over primitive longs; next() boxes whatever nextLong() returns.
 */
package io.karma.sliced.iterator;

import io.karma.sliced.util.Resettable;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public interface LongIterator extends Iterator<Long>, Resettable {
    long nextLong();

    @Override
    default @NotNull Long next() {
        return nextLong();
    }
}
