/*
 * Stores the four slots of a mutable quple in private fields that getters read and setters
 * overwrite, and any slot may be null. immutableCopy and copy build new objects from the values
 * held at that moment, so later setter calls do not reach them, though the slot objects are shared
 * rather than cloned. Equality checks slot by slot against any Quple, and the hash uses the same
 * four values, so this and a QupleImpl with equal slots compare equal and hash alike.
 */
package io.karma.kommons.tuple;

import java.util.Objects;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.INTERNAL;

@API(status = INTERNAL)
final class MutableQupleImpl<L, IL, IR, R> implements MutableQuple<L, IL, IR, R> {
    private L left;
    private IL innerLeft;
    private IR innerRight;
    private R right;

    MutableQupleImpl(
            final @Nullable L left, final @Nullable IL innerLeft, final @Nullable IR innerRight,
            final @Nullable R right
    ) {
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
    public void setLeft(final @Nullable L left) {
        this.left = left;
    }

    @Override
    public IL getInnerLeft() {
        return innerLeft;
    }

    @Override
    public void setInnerLeft(final @Nullable IL innerLeft) {
        this.innerLeft = innerLeft;
    }

    @Override
    public IR getInnerRight() {
        return innerRight;
    }

    @Override
    public void setInnerRight(final @Nullable IR innerRight) {
        this.innerRight = innerRight;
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
    public @NotNull Quple<L, IL, IR, R> immutableCopy() {
        // The snapshot is a QupleImpl with final fields holding the current four values.
        return new QupleImpl<>(left, innerLeft, innerRight, right);
    }

    @Override
    public @NotNull MutableQuple<L, IL, IR, R> copy() {
        return new MutableQupleImpl<>(left, innerLeft, innerRight, right);
    }

    @Override
    public int hashCode() {
        // Recomputed from the current slots, so setting a slot on a quple kept in a hash set or
        // used as a map key changes its hash.
        return Objects.hash(left, innerLeft, innerRight, right);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        // Null and non-Quple objects give false; slots are compared with Objects.equals, so two
        // null slots match.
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
        // Null slots print as null, e.g. [a, b, null, d].
        return String.format("[%s, %s, %s, %s]", left, innerLeft, innerRight, right);
    }
}
