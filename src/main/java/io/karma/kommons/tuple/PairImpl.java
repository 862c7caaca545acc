package io.karma.kommons.tuple;

import java.util.Objects;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.INTERNAL;

/**
 * Package-private pair behind Pair.of; slots are final but may hold null.
 */
@API(status = INTERNAL)
final class PairImpl<L, R> implements Pair<L, R> {
    /**
     * Final fixes only which objects are held; a mutable slot object can still change, and
     * hashCode with it.
     */
    private final L left;
    private final R right;

    PairImpl(final @Nullable L left, final @Nullable R right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public L getLeft() {
        return left;
    }

    @Override
    public R getRight() {
        return right;
    }

    @Override
    public @NotNull MutablePair<L, R> mutableCopy() {
        // Fresh mutable copy, so setters on it never change this pair.
        return new MutablePairImpl<>(left, right);
    }

    @Override
    public int hashCode() {
        // Same slots in the same order as MutablePairImpl, so equal mutable and immutable pairs
        // hash alike.
        return Objects.hash(left, right);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        // Equal to any Pair whose slots are null-safely equal, mutable ones included.
        if (!(obj instanceof Pair)) {
            return false;
        }
        final Pair<?, ?> other = (Pair<?, ?>) obj;
        return Objects.equals(left, other.getLeft()) && Objects.equals(right, other.getRight());
    }

    @Override
    public String toString() {
        // Same format as MutablePairImpl, so equal pairs print alike, as in [1, 2].
        return String.format("[%s, %s]", left, right);
    }
}
