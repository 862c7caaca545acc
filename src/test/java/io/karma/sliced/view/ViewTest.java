/*
 * Checks read-only views over a deque, stack, queue and map. Each view reads through to its
 * backing collection, so elements added after the view was made are visible. Each can give its
 * contents as an array, a copy or a slice. Empty views give null from peek, and a map view is
 * compared by its entries against other maps.
 */
package io.karma.sliced.view;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ViewTest {
    private static <T> List<T> list(final Iterable<T> iterable) {
        final var result = new ArrayList<T>();
        iterable.forEach(result::add);
        return result;
    }

    @Test
    void changesShowThroughViews() {
        final var deque = new ArrayDeque<String>();
        // The view is made before anything is added, so the later checks prove it reads the live
        // deque rather than a snapshot.
        final var view = DequeView.of(deque);
        deque.add("a");
        deque.add("b");
        assertEquals("a", view.peek());
        assertEquals("b", view.peekLast());
        assertEquals(2, view.size());
        assertEquals(List.of("a", "b"), list(view));
        // toArray takes an array constructor, so the result has the requested element type.
        assertArrayEquals(new String[]{"a", "b"}, view.toArray(String[]::new));
        assertEquals(List.of("a", "b"), view.copy(ArrayList::new));
        assertEquals(List.of("a", "b"), list(view.asSlice()));

        final var stack = new Stack<Integer>();
        final var stackView = StackView.of(stack);
        stack.push(1);
        stack.push(2);
        // peek gives the last element pushed, while the slice lists the stack from bottom to top.
        assertEquals(2, stackView.peek());
        assertEquals(List.of(1, 2), list(stackView.asSlice()));

        final var queue = new LinkedList<Integer>();
        final var queueView = QueueView.of(queue);
        queue.add(7);
        queue.add(8);
        // The queue view's peek gives the head, the first element added.
        assertEquals(7, queueView.peek());
        assertEquals(List.of(7, 8), list(queueView.asSlice()));
    }

    @Test
    void emptyViewsGiveNull() {
        final var deque = DequeView.of(new ArrayDeque<String>());
        assertNull(deque.peek());
        assertNull(deque.peekLast());
        assertNull(QueueView.of(new LinkedList<String>()).peek());
        final var stack = StackView.of(new Stack<String>());
        assertNull(stack.peek());
        // Empty views give empty slices (inclusive end -1).
        assertFalse(stack.asSlice().iterator().hasNext());
        assertFalse(deque.asSlice().iterator().hasNext());
    }

    @Test
    void mapViewReadsAndEquals() {
        final var map = new HashMap<String, Integer>();
        final var view = new MapViewImpl<>(map);
        map.put("x", 1);
        map.put("y", 2);
        assertEquals(2, view.get("y"));
        assertEquals(2, view.size());
        // keys must equal the backing map's key set.
        assertEquals(map.keySet(), view.keys());
        assertEquals(2, list(view.asSlice()).size());
        // copy fills the given collection with the map's entries, so a HashSet copy equals
        // entrySet.
        assertEquals(map.entrySet(), view.copy(HashSet::new));
        assertEquals(2, view.toArray(Map.Entry[]::new).length);

        // Map.of is a different Map type, so equality must compare contents; a changed value or a
        // missing key must break it, and a list never equals.
        assertEquals(view, Map.of("x", 1, "y", 2));
        // The hash must match the backing map's, since equal maps must hash alike.
        assertEquals(map.hashCode(), view.hashCode());
        assertNotEquals(view, Map.of("x", 1, "y", 3));
        assertNotEquals(view, Map.of("x", 1));
        assertNotEquals(view, List.of());
    }
}
