package io.karma.sliced.view;

import java.util.Stack;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

/**
 * A view into a stack, providing read-only access to a {@link Stack}
 */
@API(status = API.Status.STABLE)
public interface StackView<T> extends View<T> {
    /**
     * Creates a view for the given stack.
     *
     * @param stack The stack.
     * @return A view for the stack.
     */
    @NotNull
    static <T> StackView<T> of(@NotNull final Stack<T> stack) {
        // The stack is wrapped by reference, so later pushes and pops show through the view.
        return new StackViewImpl<>(stack);
    }

    /**
     * Stack is a LIFO data-structure, this peeks into its first element.
     *
     * @return The first element of this stack. Returns {@code null} if it's empty.
     */
    T peek();
}
