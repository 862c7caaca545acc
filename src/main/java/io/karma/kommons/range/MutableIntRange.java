/*
 * Int range with public, reassignable start and end fields, usable wherever an IntRange is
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
public final class MutableIntRange implements IntRange, Copyable<MutableIntRange> {
    public int start, end;

    /**
     * Starts as the empty range 0..0.
     */
    public MutableIntRange() {
        this(0, 0);
    }

    public MutableIntRange(final int start, final int end) {
        this.start = start;
        this.end = end;
    }

    public MutableIntRange(final @NotNull IntRange range) {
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
    public @NotNull MutableIntRange copy() {
        return new MutableIntRange(start, end);
    }

    @Override
    public int hashCode() {
        return Objects.hash(start, end);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        // Accepts any IntRange, immutable ones included, and compares current start and end; null
        // fails the instanceof test and gives false.
        if (!(obj instanceof IntRange)) {
            return false;
        }
        final IntRange range = (IntRange) obj;
        return range.getStart() == start && range.getEnd() == end;
    }

    @Override
    public String toString() {
        return String.format("[%d..%d]", start, end);
    }
}
