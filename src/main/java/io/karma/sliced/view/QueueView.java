package io.karma.sliced.view;

import java.util.Queue;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

/**
 * A view into a queue, providing read-only access to a {@link Queue}
 */
@API(status = API.Status.STABLE)
public interface QueueView<T> extends View<T> {
    /**
     * Creates a view for the given queue.
     *
     * @param queue The queue.
     * @return A view into the queue.
     */
    @NotNull
    static <T> QueueView<T> of(@NotNull final Queue<T> queue) {
        // The queue is wrapped by reference, so peek always sees its current head.
        return new QueueViewImpl<>(queue);
    }

    /**
     * Queues are FIFO data-structures, this peeks into the first element of a queue.
     *
     * @return The head element or {@code null} if empty.
     */
    T peek();
}
