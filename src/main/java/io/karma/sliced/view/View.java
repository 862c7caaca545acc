package io.karma.sliced.view;

import io.karma.sliced.slice.Slice;

import java.util.Collection;
import java.util.function.IntFunction;
import java.util.function.Supplier;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

/**
 * A read-only view into a backing data structure, which is held by reference rather than copied.
 */
@API(status = API.Status.STABLE)
public interface View<T> extends Iterable<T> {
    /**
     * @return The current number of elements in the backing data structure.
     */
    int size();

    /**
     * @param factory Creates an array of the given length.
     * @return A new array holding the elements of this view.
     */
    @NotNull
    T[] toArray(@NotNull IntFunction<T[]> factory);

    /**
     * @param factory Creates the empty collection to copy into.
     * @return The collection from the factory, filled with the elements of this view.
     */
    @NotNull
    <C extends Collection<T>> C copy(@NotNull Supplier<C> factory);

    /**
     * @return A slice over all elements of this view.
     */
    @NotNull
    Slice<T> asSlice();
}
