/*
 * A resettable iterator over primitive floats; next() boxes whatever nextFloat() returns.
 */
package io.karma.sliced.iterator;

import io.karma.sliced.util.Resettable;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public interface FloatIterator extends Iterator<Float>, Resettable {
    float nextFloat();

    @Override
    default @NotNull Float next() {
        return nextFloat();
    }
}
