/*
 * Checks the text handleError writes: the throwable's toString, a blank line, then one
 * tab-indented line per stack frame, each line ending in a newline.
 */
package io.karma.kommons.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ExceptionUtilsTest {
    @Test
    void handleErrorGivesToStringBlankLineAndFrames() {
        final var error = new IllegalStateException("bad");
        // Fixed frames make the expected text the same wherever the test runs.
        error.setStackTrace(new StackTraceElement[]{new StackTraceElement("a.B", "m", "B.java", 3),
                new StackTraceElement("a.C", "n", "C.java", 7)});
        final var text = "java.lang.IllegalStateException: bad\n\n\ta.B.m(B.java:3)\n\ta.C.n(C.java:7)\n";
        final var out = new StringBuilder();
        ExceptionUtils.handleError(error, out::append);
        assertEquals(text, out.toString());
        // The one-argument form prints the same text to System.err; null arguments do nothing.
        final var oldErr = System.err;
        // System.err is swapped for an autoflushing buffer and restored in finally, so later tests
        // print to the real stream.
        final var err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true));
        try {
            ExceptionUtils.handleError(error);
            ExceptionUtils.handleError(null);
            // fail() in the sink proves that a null error never reaches the consumer.
            ExceptionUtils.handleError(null, s -> fail());
        } finally {
            System.setErr(oldErr);
        }
        assertEquals(text, err.toString());
    }
}
