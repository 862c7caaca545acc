/*
 * Long range with public, reassignable start and end fields, usable wherever a LongRange is
 * expected. copy gives a new range with the current bounds, and later field writes on either range
 * do not reach the other. Equality and hash follow the current bounds, so changing a range stored
 * in a hash set or used as a map key changes its hash.
 */
package io.karma.kommons.range;

import io.karma.kommons.util.Copyable;

import java.util.Objects;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.STABLE;

@API(status = STABLE)
public final class MutableLongRange implements LongRange, Copyable<MutableLongRange> {
    public long start, end;

    /**
     * Starts as the empty range 0..0.
     */
    public MutableLongRange() {
        this(0, 0);
    }

    public MutableLongRange(final long start, final long end) {
        this.start = start;
        this.end = end;
    }

    public MutableLongRange(final @NotNull LongRange range) {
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
    public @NotNull MutableLongRange copy() {
        return new MutableLongRange(start, end);
    }

    @Override
    public int hashCode() {
        return Objects.hash(start, end);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        // Accepts any LongRange, immutable ones included, and compares current start and end; null
        // fails the instanceof test and gives false.
        if (!(obj instanceof LongRange)) {
            return false;
        }
        final LongRange range = (LongRange) obj;
        return range.getStart() == start && range.getEnd() == end;
    }

    @Override
    public String toString() {
        return String.format("[%d..%d]", start, end);
    }
}
