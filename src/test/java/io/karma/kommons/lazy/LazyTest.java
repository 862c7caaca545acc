/*
 * Tests Lazy and ThrowingLazy, which build their value with a factory on the first getOrCreate and
 * then keep returning that value. Before that, get alone gives null. copy gives a new holder with
 * the same factory but no value, and setIfNotPresent leaves an existing value alone. A factory
 * that throws leaves the holder empty, so the next getOrCreate tries again.
 */
package io.karma.kommons.lazy;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LazyTest {
    @Test
    void createsOnceAndCopyStartsEmpty() {
        final var calls = new AtomicInteger();
        final var lazy = new Lazy<>(() -> "v" + calls.incrementAndGet());
        assertNull(lazy.get());
        assertEquals("v1", lazy.getOrCreate());
        assertEquals("v1", lazy.getOrCreate());
        final var copy = lazy.copy();
        assertTrue(copy.getOptional().isEmpty());
        assertEquals("v2", copy.getOrCreate());
        assertEquals("v1", lazy.get());
        lazy.setIfNotPresent("other");
        assertEquals("v1", lazy.get());
    }

    @Test
    void throwingFactoryLeavesItEmpty() throws IOException {
        final var calls = new AtomicInteger();
        final var lazy = new ThrowingLazy<String, IOException>(() -> {
            if (calls.incrementAndGet() == 1) {
                throw new IOException("first");
            }
            return "v" + calls.get();
        });
        assertThrows(IOException.class, lazy::getOrCreate);
        assertNull(lazy.get());
        assertEquals("v2", lazy.getOrCreate());
        assertEquals("v2", lazy.getOrCreate());
        final var copy = lazy.copy();
        assertNull(copy.get());
        assertEquals("v3", copy.getOrCreate());
    }
}
