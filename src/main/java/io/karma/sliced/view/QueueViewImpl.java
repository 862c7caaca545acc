package io.karma.sliced.view;

import java.util.Queue;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

/**
 * Internal implementation of a queue view.
 */
@API(status = API.Status.INTERNAL)
public final class QueueViewImpl<T, Q extends Queue<T>> extends CollectionView<T, Q> implements QueueView<T> {
    public QueueViewImpl(@NotNull final Q ref) {
        super(ref);
    }

    /**
     * Looks at the head without removing it.
     */
    @Override
    public T peek() {
        // Queue.peek already gives null for an empty queue.
        return ref.peek();
    }
}
