/*
 * Keeps the left, middle and right of a mutable triple in private fields, each settable and each
 * allowed to be null. immutableCopy returns a TripleImpl and copy a new MutableTripleImpl, each
 * taking the current values, so later setters do not affect them. Equality checks slot by slot
 * against any Triple, so an immutable triple with the same slots compares equal.
 */
package io.karma.kommons.tuple;

import java.util.Objects;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.INTERNAL;

@API(status = INTERNAL)
final class MutableTripleImpl<L, M, R> implements MutableTriple<L, M, R> {
    private L left;
    private M middle;
    private R right;

    MutableTripleImpl(final @Nullable L left, final @Nullable M middle, final @Nullable R right) {
        this.left = left;
        this.middle = middle;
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
    public M getMiddle() {
        return middle;
    }

    @Override
    public void setMiddle(final @Nullable M middle) {
        this.middle = middle;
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
    public int hashCode() {
        // Follows the current slots, so setting a slot on a triple stored in a hash set changes
        // its hash.
        return Objects.hash(left, middle, right);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        // Null and non-Triple objects give false; Objects.equals lets two null slots match.
        if (!(obj instanceof Triple)) {
            return false;
        }
        final Triple<?, ?, ?> other = (Triple<?, ?, ?>) obj;
        final Object otherLeft = other.getLeft();
        final Object otherMiddle = other.getMiddle();
        final Object otherRight = other.getRight();
        return Objects.equals(left, otherLeft) && Objects.equals(middle, otherMiddle) && Objects.equals(right,
                otherRight);
    }

    @Override
    public String toString() {
        // Slots 1, null and x print as [1, null, x].
        return String.format("[%s, %s, %s]", left, middle, right);
    }

    @Override
    public @NotNull Triple<L, M, R> immutableCopy() {
        return new TripleImpl<>(left, middle, right);
    }

    /**
     * The return type is narrowed to MutableTripleImpl, which Java allows for an override.
     */
    @Override
    public @NotNull MutableTripleImpl<L, M, R> copy() {
        return new MutableTripleImpl<>(left, middle, right);
    }
}
