/*
 * Holds a long range fixed at construction, either from two longs or by copying another
 * LongRange's bounds as they are at that moment. Equality accepts any LongRange with the same
 * start and end. The hash comes from those two values, so it matches MutableLongRange for equal
 * bounds.
 */
package io.karma.kommons.range;

import java.util.Objects;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.STABLE;

@API(status = STABLE)
public final class ImmutableLongRange implements LongRange {
    /**
     * Public and final; nothing orders them, so an end below the start is kept as given.
     */
    public final long start, end;

    public ImmutableLongRange(final long start, final long end) {
        this.start = start;
        this.end = end;
    }

    public ImmutableLongRange(final @NotNull LongRange range) {
        this(range.getStart(), range.getEnd());
    }

    @Override
    public long getStart() {
        return start;
    }

    @Override
    public long getEnd() {
        return end;
    }

    @Override
    public int hashCode() {
        return Objects.hash(start, end);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (!(obj instanceof LongRange)) {
            return false;
        }
        final LongRange range = (LongRange) obj;
        return range.getStart() == start && range.getEnd() == end;
    }

    @Override
    public String toString() {
        // Prints as [start..end], e.g. start 2 and end 5 give [2..5].
        return String.format("[%d..%d]", start, end);
    }
}
