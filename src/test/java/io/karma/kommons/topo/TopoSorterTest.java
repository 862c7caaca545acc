/*
 * Tests TopoSorter, which orders the dependency graph reachable from a start node so that each
 * node comes after all of its dependencies, with the start node last. Results go into a list made
 * by the given factory. The same sorter can run again and give the same order. A cycle throws
 * TopoCycleException, and so does a node that depends on itself.
 */
package io.karma.kommons.topo;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TopoSorterTest {
    @Test
    void dependenciesComeBeforeDependents() {
        final var app = new TopoNode<>("app");
        final var lib = new TopoNode<>("lib");
        final var core = new TopoNode<>("core");
        app.addDependency(lib);
        app.addDependency(core);
        lib.addDependency(core);
        final var sorter = new TopoSorter<>(app);
        final var order = List.of("core", "lib", "app");
        // core is reached twice, once from app and once through lib, yet it appears only once and
        // first.
        assertEquals(order, sorter.sort(ArrayList::new).stream().map(TopoNode::getValue).toList());
        // Sorting again, or from another node, walks the nodes anew.
        assertEquals(order, sorter.sort(ArrayList::new).stream().map(TopoNode::getValue).toList());
        assertEquals(List.of("core", "lib"), new TopoSorter<>(lib).sort(ArrayList::new).stream().map(TopoNode::getValue).toList());
    }

    @Test
    void cycleThrows() {
        final var a = new TopoNode<>("a");
        final var b = new TopoNode<>("b");
        final var c = new TopoNode<>("c");
        a.addDependency(b);
        b.addDependency(c);
        c.addDependency(b);
        // The cycle between b and c is found even though the start node a is not part of it.
        assertThrows(TopoCycleException.class, () -> new TopoSorter<>(a).sort(ArrayList::new));
        final var self = new TopoNode<>("self");
        self.addDependency(self);
        assertThrows(TopoCycleException.class, () -> new TopoSorter<>(self).sort(ArrayList::new));
    }
}
