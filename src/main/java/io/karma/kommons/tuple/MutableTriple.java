/*
 * Three-slot tuple whose left, middle and right slots each have a setter, created through of as a
 * MutableTripleImpl; immutableCopy is declared for a Triple snapshot of the current values.
 */
package io.karma.kommons.tuple;

import io.karma.kommons.util.Copyable;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.STABLE;

@API(status = STABLE)
public interface MutableTriple<L, M, R> extends Triple<L, M, R>, Copyable<MutableTriple<L, M, R>> {
    static <L, M, R> @NotNull MutableTriple<L, M, R> of(
            final @Nullable L left, final @Nullable M middle, final @Nullable R right
    ) {
        return new MutableTripleImpl<>(left, middle, right);
    }

    void setLeft(final @Nullable L left);

    void setMiddle(final @Nullable M middle);

    void setRight(final @Nullable R right);

    @NotNull
    Triple<L, M, R> immutableCopy();

    /**
     * Returns this same object rather than a copy, so later setter calls on the result also change
     * this triple.
     */
    @Override
    default @NotNull MutableTriple<L, M, R> mutableCopy() {
        return this;
    }
}
