package io.karma.sliced.slice;

import java.util.Iterator;
import java.util.List;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

/**
 * Internal implementation of a slice over a list.
 */
@API(status = API.Status.INTERNAL)
public final class ListSlice<T> implements Slice<T> {
    /**
     * Held by reference. A list shrunk below end + 1 makes iterator throw
     * IndexOutOfBoundsException.
     */
    private final List<T> ref;
    private final int start;
    private final int end;

    /**
     * end is inclusive: start 2 and end 4 give ref[2], ref[3] and ref[4]; end start - 1 gives
     * nothing.
     */
    public ListSlice(@NotNull final List<T> ref, final int start, final int end) {
        // Bounds are not checked here; a bad range fails only when iterator is called.
        this.ref = ref;
        this.start = start;
        this.end = end;
    }

    @Override
    @NotNull
    public Iterator<T> iterator() {
        // subList takes an exclusive end, so the inclusive end is raised by one.
        return ref.subList(start, end + 1).iterator();
    }
}
