/*
 * Unchecked exception thrown by the topological sorter in this package when a node's dependencies
 * lead back to it. As an IllegalStateException it needs no throws clause, and its constructors
 * only pass their arguments to the superclass.
 */
package io.karma.kommons.topo;

import org.apiguardian.api.API;

import static org.apiguardian.api.API.Status.STABLE;

@API(status = STABLE)
public final class TopoCycleException extends IllegalStateException {
    public TopoCycleException() {
    }

    public TopoCycleException(final String s) {
        super(s);
    }

    public TopoCycleException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public TopoCycleException(final Throwable cause) {
        super(cause);
    }
}
