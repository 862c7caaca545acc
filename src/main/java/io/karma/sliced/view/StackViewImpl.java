package io.karma.sliced.view;

import java.util.Stack;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

/**
 * Internal implementation of a stack view.
 */
@API(status = API.Status.INTERNAL)
public final class StackViewImpl<T, S extends Stack<T>> extends ListView<T, S> implements StackView<T> {
    public StackViewImpl(@NotNull final S ref) {
        super(ref);
    }

    /**
     * Returns the last element pushed without popping it.
     */
    @Override
    public T peek() {
        // Stack.peek throws on an empty stack, so that case is checked first.
        return ref.isEmpty() ? null : ref.peek();
    }
}
