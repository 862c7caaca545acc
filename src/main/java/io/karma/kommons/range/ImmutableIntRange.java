/*
 * Holds an int range fixed at construction, either from two ints or by copying another IntRange's
 * bounds as they are at that moment. Equality accepts any IntRange with the same start and end.
 * The hash comes from those two values, so it matches MutableIntRange for equal bounds.
 */
package io.karma.kommons.range;

import java.util.Objects;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.STABLE;

@API(status = STABLE)
public final class ImmutableIntRange implements IntRange {
    /**
     * Public and final; nothing orders them, so an end below the start is kept as given.
     */
    public final int start, end;

    public ImmutableIntRange(final int start, final int end) {
        this.start = start;
        this.end = end;
    }

    public ImmutableIntRange(final @NotNull IntRange range) {
        this(range.getStart(), range.getEnd());
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public int getEnd() {
        return end;
    }

    @Override
    public int hashCode() {
        return Objects.hash(start, end);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (!(obj instanceof IntRange)) {
            return false;
        }
        final IntRange range = (IntRange) obj;
        return range.getStart() == start && range.getEnd() == end;
    }

    @Override
    public String toString() {
        // Prints as [start..end], e.g. start 2 and end 5 give [2..5].
        return String.format("[%d..%d]", start, end);
    }
}
