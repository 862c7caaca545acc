/*
 * Four-slot tuple interface, with slots left, inner-left, inner-right and right, whose of factory
 * builds a QupleImpl. Its defaults split it into triples and into pairs of neighbouring or outer
 * slots. Each is a new TripleImpl or PairImpl built from values read at call time, so later
 * changes to a mutable quple do not reach them.
 */
package io.karma.kommons.tuple;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.STABLE;

@API(status = STABLE)
public interface Quple<L, IL, IR, R> {
    static <L, IL, IR, R> @NotNull Quple<L, IL, IR, R> of(
            final @Nullable L left, final @Nullable IL innerLeft, final @Nullable IR innerRight,
            final @Nullable R right
    ) {
        return new QupleImpl<>(left, innerLeft, innerRight, right);
    }

    L getLeft();

    IL getInnerLeft();

    IR getInnerRight();

    R getRight();

    @NotNull
    MutableQuple<L, IL, IR, R> mutableCopy();

    /**
     * For slots (a, b, c, d), leftTriple is (a, b, c) and rightTriple is (b, c, d).
     */
    default @NotNull Triple<L, IL, IR> leftTriple() {
        return new TripleImpl<>(getLeft(), getInnerLeft(), getInnerRight());
    }

    default @NotNull Triple<IL, IR, R> rightTriple() {
        return new TripleImpl<>(getInnerLeft(), getInnerRight(), getRight());
    }

    /**
     * For slots (a, b, c, d): leftPair (a, b), rightPair (c, d), centerPair (b, c) and outerPair
     * (a, d).
     */
    default @NotNull Pair<L, IL> leftPair() {
        return new PairImpl<>(getLeft(), getInnerLeft());
    }

    default @NotNull Pair<IR, R> rightPair() {
        return new PairImpl<>(getInnerRight(), getRight());
    }

    default @NotNull Pair<IL, IR> centerPair() {
        return new PairImpl<>(getInnerLeft(), getInnerRight());
    }

    default @NotNull Pair<L, R> outerPair() { return new PairImpl<>(getLeft(), getRight()); }
}
