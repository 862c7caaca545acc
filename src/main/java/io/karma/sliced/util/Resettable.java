package io.karma.sliced.util;

import org.apiguardian.api.API;

/**
 * This interface indicates that an object can be 'reset', i.e. filled or NULL-ed
 *
 * @see #reset()
 */
@API(status = API.Status.STABLE)
public interface Resettable {
    /**
     * Resets this object, NULL-ing it out or filling it.
     */
    void reset();
}
