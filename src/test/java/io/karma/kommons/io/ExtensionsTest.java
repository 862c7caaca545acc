/*
 * Tests the Kotlin write extensions on MemoryStream. Each returns a MemoryStream, so the calls
 * nest, and values of eight types written in sequence read back in the same order through the
 * typed readers.
 */
package io.karma.kommons.io;

import io.karma.kommons.io.stream.MemoryStream;

import org.junit.jupiter.api.Test;

import static io.karma.kommons.io.ExtensionsKt.write;
import static org.junit.jupiter.api.Assertions.*;

class ExtensionsTest {
    @Test
    void chainedWritesAppendInOrder() {
        final MemoryStream s = write(write(write(write(write(write(write(write(new MemoryStream(),
                (byte) 1), (short) 2), 3), 4L), 5f), 6.0), 'x'), "yz");
        assertEquals(1, s.readI8());
        assertEquals(2, s.readI16());
        assertEquals(3, s.readI32());
        assertEquals(4L, s.readI64());
        assertEquals(5f, s.readF32());
        assertEquals(6.0, s.readF64());
        assertEquals('x', s.readChar());
        assertEquals("yz", s.readString());
    }
}
