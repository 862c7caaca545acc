/*
 * Lets a value merge with another of its own type into a new one, as EvalResult does.
 */
package io.karma.kommons.util;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

@API(status = API.Status.STABLE)
public interface Combinable<T extends Combinable<T>> {
    @NotNull
    T with(@NotNull T result);
}
