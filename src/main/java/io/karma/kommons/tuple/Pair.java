/*
 * Two-slot tuple interface whose of factories build a PairImpl from two values or from a map
 * entry's key and value. mutableCopy is left to implementations, and toEntry adapts the pair to
 * the Map.Entry interface.
 */
package io.karma.kommons.tuple;

import java.util.Map.Entry;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.STABLE;

@API(status = STABLE)
public interface Pair<L, R> {
    static <L, R> @NotNull Pair<L, R> of(final @Nullable L left, final @Nullable R right) {
        return new PairImpl<>(left, right);
    }

    static <L, R> @NotNull Pair<L, R> of(final @NotNull Entry<L, R> entry) {
        // Reads the key and value once, so later changes to the entry are not reflected.
        return new PairImpl<>(entry.getKey(), entry.getValue());
    }

    L getLeft();

    R getRight();

    @NotNull
    MutablePair<L, R> mutableCopy();

    default @NotNull Entry<L, R> toEntry() {
        // The entry takes left and right when toEntry runs. setValue then changes only the entry,
        // not this pair, and returns the previous value; setting 9 over 4 returns 4.
        return new Entry<L, R>() {
            private final L key = getLeft();
            private R value = getRight();

            @Override
            public L getKey() {
                return key;
            }

            @Override
            public R getValue() {
                return value;
            }

            @Override
            public R setValue(final R value) {
                final R oldValue = this.value;
                this.value = value;
                return oldValue;
            }
        };
    }
}
