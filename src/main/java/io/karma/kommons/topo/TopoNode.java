/*
 * Wraps a non-null value as a node in a dependency graph, keeping the nodes it depends on in
 * insertion order together with a visited flag. Both are package-private so the sorter here can
 * walk the list and set and reset the flag.
 */
package io.karma.kommons.topo;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

import static org.apiguardian.api.API.Status.STABLE;

@API(status = STABLE)
public final class TopoNode<T> {
    final ObjectArrayList<TopoNode<? extends T>> dependencies = new ObjectArrayList<>();
    final T value;

    /**
     * The sorter sets this once a node's dependencies are done and resets it after each sort.
     */
    boolean isVisited = false;

    public TopoNode(final @NotNull T value) {
        this.value = value;
    }

    public void addDependency(final @NotNull TopoNode<? extends T> node) {
        // A node already listed is skipped, so each dependency appears once; matching uses equals,
        // which this class leaves as identity.
        if (dependencies.contains(node)) {
            return;
        }
        dependencies.add(node);
    }

    public void removeDependency(final @NotNull TopoNode<? extends T> node) {
        if (!dependencies.contains(node)) {
            return;
        }
        dependencies.remove(node);
    }

    public @NotNull T getValue() {
        return value;
    }
}
