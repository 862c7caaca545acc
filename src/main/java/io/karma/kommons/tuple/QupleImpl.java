/*
 * Four-slot tuple behind Quple.of and MutableQuple.immutableCopy, whose final fields are set once
 * by the package-private constructor. mutableCopy gives a MutableQupleImpl starting from the same
 * values. Equality and hashing use the four slots exactly as MutableQupleImpl does, so the two
 * kinds compare equal when their slots match.
 */
package io.karma.kommons.tuple;

import java.util.Objects;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.INTERNAL;

@API(status = INTERNAL)
final class QupleImpl<L, IL, IR, R> implements Quple<L, IL, IR, R> {
    private final L left;
    private final IL innerLeft;
    private final IR innerRight;
    private final R right;

    QupleImpl(final @Nullable L left, final @Nullable IL innerLeft, final @Nullable IR innerRight,
            final @Nullable R right) {
        this.left = left;
        this.innerLeft = innerLeft;
        this.innerRight = innerRight;
        this.right = right;
    }

    @Override
    public L getLeft() {
        return left;
    }

    @Override
    public IL getInnerLeft() {
        return innerLeft;
    }

    @Override
    public IR getInnerRight() {
        return innerRight;
    }

    @Override
    public R getRight() {
        return right;
    }

    @Override
    public @NotNull MutableQuple<L, IL, IR, R> mutableCopy() {
        // The new mutable quple has its own fields, so setting its slots leaves this one
        // unchanged.
        return new MutableQupleImpl<>(left, innerLeft, innerRight, right);
    }

    @Override
    public int hashCode() {
        return Objects.hash(left, innerLeft, innerRight, right);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        // Null and non-Quple objects give false; Objects.equals makes null slots match null slots.
        if (!(obj instanceof Quple)) {
            return false;
        }
        final Quple<?, ?, ?, ?> other = (Quple<?, ?, ?, ?>) obj;
        final Object otherLeft = other.getLeft();
        final Object otherInnerLeft = other.getInnerLeft();
        final Object otherInnerRight = other.getInnerRight();
        final Object otherRight = other.getRight();
        return Objects.equals(left, otherLeft) && Objects.equals(innerLeft, otherInnerLeft)
                && Objects.equals(innerRight, otherInnerRight) && Objects.equals(right, otherRight);
    }

    @Override
    public String toString() {
        // Prints the slots in order, e.g. [1, 2, null, 4].
        return String.format("[%s, %s, %s, %s]", left, innerLeft, innerRight, right);
    }
}
