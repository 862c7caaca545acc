/*
 * Three-slot tuple interface whose of factory builds a TripleImpl and whose defaults split it into
 * pairs. Each pair is a new PairImpl built from the values read at call time.
 */
package io.karma.kommons.tuple;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.STABLE;

@API(status = STABLE)
public interface Triple<L, M, R> {
    static <L, M, R> @NotNull Triple<L, M, R> of(
            final @Nullable L left, final @Nullable M middle, final @Nullable R right
    ) {
        return new TripleImpl<>(left, middle, right);
    }

    L getLeft();

    M getMiddle();

    R getRight();

    @NotNull
    MutableTriple<L, M, R> mutableCopy();

    /**
     * For slots (a, b, c), leftPair is (a, b), rightPair is (b, c) and outerPair is (a, c).
     */
    default @NotNull Pair<L, M> leftPair() {
        return new PairImpl<>(getLeft(), getMiddle());
    }

    default @NotNull Pair<M, R> rightPair() {
        return new PairImpl<>(getMiddle(), getRight());
    }

    default @NotNull Pair<L, R> outerPair() {
        return new PairImpl<>(getLeft(), getRight());
    }
}
