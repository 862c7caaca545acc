/*
 * Exercises the CLI builder, which runs shell command strings with a chosen working directory,
 * environment and stdin lines. It gathers stdout lines, stderr lines, exit values and any failure
 * to run into one result. The tests cover feeding input and passing each output line to a
 * consumer, matching patterns on output, and finishing commands that wait for end of input or fill
 * stderr. They also cover chaining several commands and recording a start that fails.
 */
package io.karma.kommons.util;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class CLITest {
    @Test
    void runsCommandWithEnvironmentWorkDirAndInput(@TempDir final Path dir) throws Exception {
        final var seen = new ArrayList<String>();
        // The out consumer gets a sink whose lines go to the process's stdin, and the in consumer
        // receives each stdout line. seen must therefore equal the final output.
        final var result = CLI.getInstance()
                .withWorkDir(dir)
                .withEnvironmentVar("GREETING", "hi")
                .withCommand("read a; read b; echo $GREETING $a $b; pwd -P; exit 3")
                .withOutConsumer(sink -> {
                    sink.accept("one");
                    sink.accept("two");
                })
                .withInConsumer(seen::add)
                .eval();
        // pwd -P prints the resolved path, so the expected value goes through toRealPath and still
        // matches when the temp dir lies behind a symlink.
        assertEquals(List.of("hi one two", dir.toRealPath().toString()), result.getOutput());
        assertEquals(result.getOutput(), seen);
        // exit 3 becomes the exit value, and with it nonzero isOk is false.
        assertEquals(3, result.getExitValue());
        assertFalse(result.isOk());
        assertTrue(result.matchOutput("one (\\w+)").find());
        // The same pattern text with other flags is compiled anew.
        assertFalse(result.matchOutput("HI ONE").find());
        assertTrue(result.matchOutput("HI ONE", Pattern.CASE_INSENSITIVE).find());
    }

    @Test
    void commandsReadingToEndOfInputOrFillingStderrFinish() {
        // The preemptive timeout turns a hang, from stdin left open or a full stderr pipe, into a
        // test failure.
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
            // stdin is closed once the lines are written, so cat sees its end.
            final var cat = CLI.getInstance().withCommand("cat").withOutConsumer(sink -> sink.accept("line")).eval();
            assertEquals(List.of("line"), cat.getOutput());
            // More than a pipe buffer goes to stderr while stdout is still open.
            final var loud = CLI.getInstance().withCommand("seq 1 50000 >&2; echo done").eval();
            assertEquals(List.of("done"), loud.getOutput());
            assertEquals(50000, loud.errors.size());
        });
    }

    @Test
    void commandsCombineOutputsErrorsAndExitValues() {
        final var result = CLI.getInstance()
                .withCommand("echo a; echo x >&2; exit 1")
                .withCommand("echo b; echo y >&2; exit 2")
                .eval();
        assertEquals(List.of("a", "b"), result.getOutput());
        assertEquals(List.of("x", "y"), result.errors);
        // Exit values 1 and 2 combine to 3, and getLastError stays empty: a nonzero exit on its
        // own is not recorded as an error.
        assertEquals(3, result.getExitValue());
        assertTrue(result.getLastError().isEmpty());
    }

    @Test
    void failuresAreRecordedAndWorkDirIsReset(@TempDir final Path dir) throws Exception {
        // A working directory that does not exist makes the run fail, and the result keeps that
        // failure as its last error.
        final var failed = CLI.getInstance().withWorkDir(dir.resolve("missing")).withCommand("pwd").eval();
        assertTrue(failed.getLastError().isPresent());
        assertFalse(failed.isOk());
        // A later builder on the same thread runs in the JVM's own directory again.
        final var cwd = CLI.getInstance().withDefaultEnvironment().withCommand("pwd -P").eval();
        assertTrue(cwd.isOk());
        // Path.of("").toRealPath() resolves the JVM's current directory, the same form pwd -P
        // prints.
        assertEquals(Path.of("").toRealPath().toString(), cwd.getOutput().get(0));
    }
}
