package io.karma.sliced.view;

import java.util.Deque;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

/**
 * A view into a queue, providing read-only access to a {@link Deque}
 */
@API(status = API.Status.STABLE)
public interface DequeView<T> extends QueueView<T> {
    /**
     * Creates a view for the given deque.
     *
     * @param deque The deque.
     * @return A view for the deque.
     */
    @NotNull
    static <T> DequeView<T> of(@NotNull final Deque<T> deque) {
        // The view keeps a reference to the deque rather than a copy, so later changes to the
        // deque show through it.
        return new DequeViewImpl<>(deque);
    }

    /**
     * @return The last element of the backing queue or null if empty.
     */
    T peekLast();
}
