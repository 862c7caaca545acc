/*
 * Builds DOM node predicates by name, by node type, or by a test every child must pass, and scans
 * a NodeList for the first node a predicate accepts.
 */
package io.karma.kommons.util;

import java.util.Optional;
import java.util.function.Predicate;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@API(status = API.Status.STABLE)
public final class XMLUtils {
    private XMLUtils() {
    }

    @NotNull
    public static Predicate<Node> byName(@NotNull String name) {
        // Exact, case-sensitive match on getNodeName, so a prefixed name such as "x:a" doesn't
        // match "a".
        return n -> n.getNodeName().equals(name);
    }

    @NotNull
    public static Predicate<Node> byType(short type) {
        // Compare with the Node constants, e.g. Node.ELEMENT_NODE (1).
        return n -> n.getNodeType() == type;
    }

    @NotNull
    public static Predicate<Node> byAllChildren(@NotNull Predicate<Node> filter) {
        // Text and comment children are tested too, and a node with no children always passes.
        return node -> {
            final var children = node.getChildNodes();
            final var numChildren = children.getLength();
            for (var childIdx = 0; childIdx < numChildren; childIdx++) {
                final var childNode = children.item(childIdx);
                if (!filter.test(childNode)) {
                    return false;
                }
            }
            return true;
        };
    }

    @NotNull
    public static Optional<Node> findFirstNode(@Nullable NodeList list, @Nullable Predicate<Node> filter) {
        if (list == null || filter == null) {
            return Optional.empty();
        }
        final var numNodes = list.getLength();
        for (var nodeIdx = 0; nodeIdx < numNodes; nodeIdx++) {
            final var node = list.item(nodeIdx);
            if (filter.test(node)) {
                return Optional.of(node);
            }
        }
        return Optional.empty();
    }
}
