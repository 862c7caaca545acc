package io.karma.kommons.topo;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.function.Supplier;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * Orders a node after everything it depends on, directly or transitively.
 */
@API(status = STABLE)
public final class TopoSorter<T> {
    private final ArrayDeque<TopoNode<? extends T>> stack = new ArrayDeque<>();
    // Nodes whose dependencies are still being walked; meeting one of them again is a cycle.
    private final HashSet<TopoNode<? extends T>> walking = new HashSet<>();
    private final TopoNode<? extends T> node;

    public TopoSorter(final @NotNull TopoNode<? extends T> node) {
        this.node = node;
    }

    public <C extends Collection<TopoNode<? extends T>>> @NotNull C sort(
            final @NotNull Supplier<C> supplier) throws TopoCycleException {
        // Cleared so the sorter can be reused; the results are copied into the supplied
        // collection.
        stack.clear();
        walking.clear();
        try {
            sortRecursive(node);
        } finally {
            // Every visited node is on the stack; its flag is cleared so the next sort walks it
            // again.
            stack.forEach(visited -> visited.isVisited = false);
        }
        final C sortedNodes = supplier.get();
        sortedNodes.addAll(stack);
        return sortedNodes;
    }

    // Depth-first: dependencies are added before the node that depends on them
    private void sortRecursive(final @NotNull TopoNode<? extends T> node) throws TopoCycleException {
        final Iterator<? extends TopoNode<? extends T>> iterator = node.dependencies.iterator();
        walking.add(node);
        while (iterator.hasNext()) {
            final TopoNode<? extends T> depNode = iterator.next();
            if (walking.contains(depNode)) {
                throw new TopoCycleException("Dependency cycle through " + depNode.getValue());
            }
            // A dependency shared by several nodes is appended only once.
            if (depNode.isVisited) {
                continue;
            }
            sortRecursive(depNode);
            depNode.isVisited = true;
        }
        walking.remove(node);
        // Each call appends its own node last, so the starting node ends up at the tail.
        stack.addLast(node);
    }
}
