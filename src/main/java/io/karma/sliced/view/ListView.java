/*
 * List view whose slice spans the whole wrapped list.
 */
package io.karma.sliced.view;

import io.karma.sliced.slice.ListSlice;
import io.karma.sliced.slice.Slice;

import java.util.List;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

/**
 * An internal view for lists.
 */
@API(status = API.Status.INTERNAL)
public class ListView<T, L extends List<T>> extends CollectionView<T, L> {
    public ListView(@NotNull final L ref) {
        super(ref);
    }

    @Override
    @NotNull
    public Slice<T> asSlice() {
        // The end argument is the last index, size() - 1: a three-element list passes 0 and 2, and
        // an empty list passes -1.
        return new ListSlice<>(ref, 0, ref.size() - 1);
    }
}
