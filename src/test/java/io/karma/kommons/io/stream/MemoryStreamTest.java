/*
 * Tests MemoryStream, a byte buffer with typed little-endian writers, readers and peekers. Readers
 * consume bytes from a read position. Peeks take a byte offset from that position and leave it
 * where it was. Reading or peeking past the written end throws IndexOutOfBoundsException.
 */
package io.karma.kommons.io.stream;

import io.karma.kommons.number.Int128;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MemoryStreamTest {
    @Test
    void readsAndPeeksWhatWasWritten() {
        final var s = new MemoryStream();
        final var big = new Int128(0x0123456789ABCDEFL, -2L);
        s.writeI8((byte) -5);
        s.writeI16((short) 0x1234);
        s.writeI32(0xCAFEBABE);
        s.writeI64(-7L);
        s.writeI128(big);
        s.writeF32(1.5f);
        s.writeF64(-2.25);
        s.writeBool(true);
        s.writeChar('é');
        s.writeString("héllo");
        // Little-endian: the low byte comes first.
        assertEquals(0x34, s.peekI8(1));
        assertEquals(0x1234, s.peekI16(1));
        // Each offset is the sum of the sizes before it: 1, 2, 4, 8 and 16 bytes put the float at
        // 31 and the double at 35. The bool is at 43, and the char takes four bytes, so the string
        // starts at 48.
        assertEquals(0xCAFEBABE, s.peekI32(3));
        assertEquals(-7L, s.peekI64(7));
        // The low eight bytes of the 128-bit value at offset 15 hold its first constructor
        // argument.
        assertEquals(0x0123456789ABCDEFL, s.peekI64(15));
        assertEquals(big, s.peekI128(15));
        assertEquals(1.5f, s.peekF32(31));
        assertEquals(-2.25, s.peekF64(35));
        assertTrue(s.peekBool(43));
        assertEquals('é', s.peekChar(44));
        assertEquals("héllo", s.peekString(48));
        // Peeks did not move the read position; later peeks count from it.
        assertEquals(-5, s.readI8());
        assertEquals(0x1234, s.peekI16());
        assertEquals(0x1234, s.readI16());
        assertEquals(0xCAFEBABE, s.readI32());
        assertEquals(-7L, s.readI64());
        assertEquals(big, s.readI128());
        assertEquals(1.5f, s.readF32());
        assertEquals(-2.25, s.readF64());
        assertTrue(s.readBool());
        assertEquals('é', s.readChar());
        assertEquals("héllo", s.peekString());
        assertEquals("héllo", s.readString());
    }

    @Test
    void readingPastTheEndThrows() {
        final var s = new MemoryStream();
        s.writeI16((short) 1);
        // A four-byte read against only two bytes throws. So does a peek at offset 2, the first
        // byte past the end.
        assertThrows(IndexOutOfBoundsException.class, s::readI32);
        assertThrows(IndexOutOfBoundsException.class, () -> s.peekI8(2));
        assertEquals(1, s.readI16());
        // Once both bytes are consumed, even a one-byte read throws.
        assertThrows(IndexOutOfBoundsException.class, s::readI8);
    }
}
