package io.karma.kommons.util;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class CLITest {
    @Test
    void runsCommandWithEnvironmentWorkDirAndInput(@TempDir final Path dir) throws Exception {
        final var seen = new ArrayList<String>();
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
        assertEquals(List.of("hi one two", dir.toRealPath().toString()), result.getOutput());
        assertEquals(result.getOutput(), seen);
        assertEquals(3, result.getExitValue());
        assertFalse(result.isOk());
        assertTrue(result.matchOutput("one (\\w+)").find());
    }

    @Test
    void commandsCombineOutputsErrorsAndExitValues() {
        final var result = CLI.getInstance()
                .withCommand("echo a; echo x >&2; exit 1")
                .withCommand("echo b; echo y >&2; exit 2")
                .eval();
        assertEquals(List.of("a", "b"), result.getOutput());
        assertEquals(List.of("x", "y"), result.errors);
        assertEquals(3, result.getExitValue());
        assertTrue(result.getLastError().isEmpty());
    }

    @Test
    void failuresAreRecordedAndWorkDirIsReset(@TempDir final Path dir) throws Exception {
        final var failed = CLI.getInstance().withWorkDir(dir.resolve("missing")).withCommand("pwd").eval();
        assertTrue(failed.getLastError().isPresent());
        assertFalse(failed.isOk());
        // A later builder on the same thread runs in the JVM's own directory again.
        final var cwd = CLI.getInstance().withDefaultEnvironment().withCommand("pwd -P").eval();
        assertTrue(cwd.isOk());
        assertEquals(Path.of("").toRealPath().toString(), cwd.getOutput().get(0));
    }
}
