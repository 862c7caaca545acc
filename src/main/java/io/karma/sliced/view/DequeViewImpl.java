/*
 * Read-only deque view that forwards peekLast and peek to the wrapped deque, so both return null
 * when it is empty and reflect later changes.
 */
package io.karma.sliced.view;

import java.util.Deque;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

/**
 * Internal implementation of a deque view.
 */
@API(status = API.Status.INTERNAL)
public final class DequeViewImpl<T, Q extends Deque<T>> extends CollectionView<T, Q> implements DequeView<T> {
    public DequeViewImpl(@NotNull final Q ref) {
        super(ref);
    }

    @Override
    public T peekLast() {
        return ref.peekLast();
    }

    @Override
    public T peek() {
        return ref.peek();
    }
}
