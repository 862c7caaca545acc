/*
 * A resettable iterator over primitive doubles; next() boxes whatever nextDouble() returns.
 */
package io.karma.sliced.iterator;

import io.karma.sliced.util.Resettable;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public interface DoubleIterator extends Iterator<Double>, Resettable {
    double nextDouble();

    @Override
    default @NotNull Double next() {
        return nextDouble();
    }
}
