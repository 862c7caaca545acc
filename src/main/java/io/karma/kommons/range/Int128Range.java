/*
 * Range over values of a self-typed AbstractInt128 subtype, adding a default distance found by
 * subtracting the start from the end with that type's own subtract.
 */
package io.karma.kommons.range;

import io.karma.kommons.number.AbstractInt128;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

import static org.apiguardian.api.API.Status.EXPERIMENTAL;

@API(status = EXPERIMENTAL)
public interface Int128Range<I extends AbstractInt128<I>> extends Range<I> {
    @NotNull
    default I getDistance() {
        return getEnd().subtract(getStart());
    }
}
