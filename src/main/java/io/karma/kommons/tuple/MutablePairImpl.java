package io.karma.kommons.tuple;

import java.util.Objects;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.INTERNAL;

/**
 * Package-private backing class for MutablePair.of.
 */
@API(status = INTERNAL)
final class MutablePairImpl<L, R> implements MutablePair<L, R> {
    /**
     * Plain fields with no synchronization; sharing across threads needs outside locking.
     */
    private L left;
    private R right;

    MutablePairImpl(final @Nullable L left, final @Nullable R right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public L getLeft() {
        return left;
    }

    @Override
    public void setLeft(final @Nullable L left) {
        this.left = left;
    }

    @Override
    public R getRight() {
        return right;
    }

    @Override
    public void setRight(final @Nullable R right) {
        this.right = right;
    }

    @Override
    public @NotNull Pair<L, R> immutableCopy() {
        // Built from the current slot values; later setters here change only this object.
        return new PairImpl<>(left, right);
    }

    @Override
    public @NotNull MutablePair<L, R> copy() {
        // Shallow copy: both pairs hold the same slot objects, but their setters are independent.
        return new MutablePairImpl<>(left, right);
    }

    @Override
    public int hashCode() {
        // Depends on both slots, so every setter changes it; don't mutate while stored as a hash
        // key.
        return Objects.hash(left, right);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        // Any Pair with equal slots is equal, compared null-safely, whether mutable or not.
        if (!(obj instanceof Pair)) {
            return false;
        }
        final Pair<?, ?> other = (Pair<?, ?>) obj;
        // Goes through the other pair's getters, so any Pair implementation can be compared.
        return Objects.equals(left, other.getLeft()) && Objects.equals(right, other.getRight());
    }

    @Override
    public String toString() {
        // A null slot prints as null, as in [a, null].
        return String.format("[%s, %s]", left, right);
    }
}
