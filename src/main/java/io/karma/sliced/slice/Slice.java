package io.karma.sliced.slice;

import java.util.List;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

/**
 * A contiguous range of elements of a backing data structure, which is held by reference.
 */
@API(status = API.Status.STABLE)
public interface Slice<T> extends Iterable<T> {
    /**
     * Creates a slice over a range of the given list.
     *
     * @param list  The list.
     * @param start The index of the first element.
     * @param end   The index after the last element (exclusive).
     * @return A slice over the elements from start up to, but not including, end.
     */
    @NotNull
    static <T> Slice<T> of(@NotNull final List<T> list, final int start, final int end) {
        // ListSlice takes an inclusive end index.
        return new ListSlice<>(list, start, end - 1);
    }
}
