/*
 * Pair whose two slots can be reassigned, created through of, with immutableCopy declared for
 * taking a separate Pair of the current values.
 */
package io.karma.kommons.tuple;

import io.karma.kommons.util.Copyable;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.STABLE;

@API(status = STABLE)
public interface MutablePair<L, R> extends Pair<L, R>, Copyable<MutablePair<L, R>> {
    static <L, R> @NotNull MutablePair<L, R> of(final @Nullable L left, final @Nullable R right) {
        return new MutablePairImpl<>(left, right);
    }

    void setLeft(final @Nullable L left);

    void setRight(final @Nullable R right);

    @NotNull
    Pair<L, R> immutableCopy();

    /**
     * Returns this same object rather than a copy, so writes made through either reference are
     * shared.
     */
    @Override
    default @NotNull MutablePair<L, R> mutableCopy() {
        return this;
    }
}
