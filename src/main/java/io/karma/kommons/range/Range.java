/*
 * Generic range read through two getters; toPair packs the current start and end into a new Pair
 * through Pair.of.
 */
package io.karma.kommons.range;

import io.karma.kommons.tuple.Pair;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

import static org.apiguardian.api.API.Status.STABLE;

@API(status = STABLE)
public interface Range<T> {
    T getStart();

    T getEnd();

    default @NotNull Pair<T, T> toPair() {
        return Pair.of(getStart(), getEnd());
    }
}
