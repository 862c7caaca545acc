/*
 * Lets a type produce a copy of itself, typed as its own class.
 */
package io.karma.kommons.util;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

@API(status = API.Status.STABLE)
public interface Copyable<C extends Copyable<C>> {
    @NotNull
    C copy();
}
