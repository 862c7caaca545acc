/*
 * Tests CallbackPrintStream, which passes every byte on to a wrapped PrintStream and hands each
 * finished line, newline included, to a callback. Text after the last newline is held back until
 * flush delivers it.
 */
package io.karma.kommons.io;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

class CallbackPrintStreamTest {
    @Test
    void passesBytesOnAndCallsBackPerLine() throws Exception {
        final var out = new ByteArrayOutputStream();
        final var lines = new ArrayList<String>();
        final var stream = new CallbackPrintStream(new PrintStream(out, true, UTF_8), lines::add);
        stream.write("one\ntwo\nthr".getBytes(UTF_8));
        assertEquals("one\ntwo\nthr", out.toString(UTF_8));
        assertEquals(List.of("one\n", "two\n"), lines);
        stream.flush();
        assertEquals(List.of("one\n", "two\n", "thr"), lines);
    }
}
