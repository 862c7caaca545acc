package io.karma.sliced.view;

import io.karma.sliced.slice.ListSlice;
import io.karma.sliced.slice.Slice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.function.IntFunction;
import java.util.function.Supplier;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

/**
 * An internal view for collections.
 */
@API(status = API.Status.INTERNAL)
public abstract class CollectionView<T, C extends Collection<T>> implements View<T> {
    /**
     * The collection is held by reference, so every read reflects its current contents.
     */
    protected final C ref;

    protected CollectionView(@NotNull final C ref) {
        this.ref = ref;
    }

    @Override
    public int size() {
        return ref.size();
    }

    @Override
    @NotNull
    public T[] toArray(@NotNull final IntFunction<T[]> factory) {
        // The array comes from the backing collection, in its iteration order.
        return ref.toArray(factory);
    }

    @Override
    @NotNull
    public <R extends Collection<T>> R copy(@NotNull final Supplier<R> factory) {
        final var result = factory.get();
        // Copies the current elements once, so later changes to the backing collection do not
        // reach the result. Anything the factory's collection already holds stays in it.
        result.addAll(ref);
        return result;
    }

    @Override
    @NotNull
    public Slice<T> asSlice() {
        // Elements are copied into a list because a slice needs index access, which a collection
        // lacks.
        final var list = new ArrayList<>(ref);
        // Inclusive end index, so an empty collection gives 0 to -1.
        return new ListSlice<>(list, 0, list.size() - 1);
    }

    @Override
    @NotNull
    public Iterator<T> iterator() {
        // Iterates the live contents; changing the collection meanwhile may make a fail-fast
        // iterator throw.
        return ref.iterator();
    }
}
