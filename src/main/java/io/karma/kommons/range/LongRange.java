/*
 * Describes a long range through two getters, and builds every default helper on those two alone:
 * a signed distance, a list with one mapped value per long in the half-open span from start to
 * end, and a boxed Range<Long> view. Implementations need only supply getStart and getEnd.
 */
package io.karma.kommons.range;

import java.util.List;
import java.util.function.LongFunction;
import java.util.function.Supplier;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

import static org.apiguardian.api.API.Status.STABLE;

@API(status = STABLE)
public interface LongRange {
    long getStart();

    long getEnd();

    default long getDistance() {
        // Signed result: start 7 and end 3 give -4.
        return getEnd() - getStart();
    }

    default @NotNull <T, L extends List<T>> L mapToList(final @NotNull LongFunction<? extends T> mapper,
            final @NotNull Supplier<? extends L> factory) {
        final long start = getStart();
        final long end = getEnd();
        final long d = end - start;
        // An empty or inverted range, such as 5..5 or 7..3, still returns a list from the factory,
        // with nothing added to it.
        if (d <= 0) {
            return factory.get();
        }
        final L result = factory.get();
        // The end is excluded: 2..5 maps 2, 3 and 4, in ascending order.
        for (long i = start; i < end; i++) {
            result.add(mapper.apply(i));
        }
        return result;
    }

    default @NotNull Range<Long> boxed() {
        // Each getter call reads this range again, so later changes to a mutable source show
        // through the view.
        return new Range<Long>() {
            @Override
            public Long getStart() {
                return LongRange.this.getStart();
            }

            @Override
            public Long getEnd() {
                return LongRange.this.getEnd();
            }
        };
    }
}
