package io.karma.kommons.tuple;

import java.util.Objects;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.INTERNAL;

/**
 * Package-private triple behind Triple.of; slots are final but may hold null.
 */
@API(status = INTERNAL)
final class TripleImpl<L, M, R> implements Triple<L, M, R> {
    /**
     * Final fixes only which objects are held; mutable slot objects can still change, and hashCode
     * with them.
     */
    private final L left;
    private final M middle;
    private final R right;

    TripleImpl(final @Nullable L left, final @Nullable M middle, final @Nullable R right) {
        this.left = left;
        this.middle = middle;
        this.right = right;
    }

    @Override
    public L getLeft() {
        return left;
    }

    @Override
    public M getMiddle() {
        return middle;
    }

    @Override
    public R getRight() {
        return right;
    }

    @Override
    public @NotNull MutableTriple<L, M, R> mutableCopy() {
        // Fresh mutable copy, so setters on it never change this triple.
        return new MutableTripleImpl<>(left, middle, right);
    }

    @Override
    public int hashCode() {
        // Same slots in the same order as MutableTripleImpl, so equal mutable and immutable
        // triples hash alike.
        return Objects.hash(left, middle, right);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        // Equal to any Triple whose slots are null-safely equal, mutable ones included.
        if (!(obj instanceof Triple)) {
            return false;
        }
        final Triple<?, ?, ?> other = (Triple<?, ?, ?>) obj;
        // Slots are compared position by position, so the same values in a different order are not
        // equal.
        return Objects.equals(left, other.getLeft()) && Objects.equals(middle, other.getMiddle())
                && Objects.equals(right, other.getRight());
    }

    @Override
    public String toString() {
        // Prints all three slots in order, with nulls as null, as in [a, null, c].
        return String.format("[%s, %s, %s]", left, middle, right);
    }
}
