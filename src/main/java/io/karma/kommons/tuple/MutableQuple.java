/*
 * Four-slot tuple whose left, inner-left, inner-right and right slots each have a setter, created
 * through of as a MutableQupleImpl. immutableCopy is declared for a Quple snapshot, and copy comes
 * from Copyable for another mutable one.
 */
package io.karma.kommons.tuple;

import io.karma.kommons.util.Copyable;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.STABLE;

@API(status = STABLE)
public interface MutableQuple<L, IL, IR, R> extends Quple<L, IL, IR, R>, Copyable<MutableQuple<L, IL, IR, R>> {
    static <L, IL, IR, R> @NotNull MutableQuple<L, IL, IR, R> of(
            final @Nullable L left, final @Nullable IL innerLeft, final @Nullable IR innerRight,
            final @Nullable R right
    ) {
        return new MutableQupleImpl<>(left, innerLeft, innerRight, right);
    }

    void setLeft(final @Nullable L left);

    void setInnerLeft(final @Nullable IL innerLeft);

    void setInnerRight(final @Nullable IR innerRight);

    void setRight(final @Nullable R right);

    @NotNull
    Quple<L, IL, IR, R> immutableCopy();

    /**
     * Returns this same object rather than a copy, so setters called on the result also change
     * this quple.
     */
    @Override
    default @NotNull MutableQuple<L, IL, IR, R> mutableCopy() {
        return this;
    }
}
