/*
 * Builds and runs a list of shell commands one after another, capturing each one's stdout and
 * stderr lines and folding them into a single EvalResult. Callers take the per-thread instance
 * from getInstance, chain the with* and no* setters, then call eval; the settings stay until the
 * next reset. For each command eval spawns the process through the platform shell and starts a
 * thread that reads stdout, which in turn starts one for stderr. A second thread feeds queued
 * lines to stdin, and eval then waits for the exit code and takes and empties the shared buffers
 * under the instance lock.
 */
package io.karma.kommons.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@API(status = API.Status.STABLE)
public final class CLI {
    /**
     * Read once per instance; spawnProcess uses it to pick the shell wrapper.
     */
    private final SystemInfo.Platform platform = SystemInfo.Platform.getCurrent();
    /**
     * Each entry is one command's argument array, run in insertion order by eval.
     */
    private final ArrayList<String[]> commands = new ArrayList<>();
    /**
     * Becomes the whole child environment, so without withDefaultEnvironment or withEnvironmentVar
     * the child gets only what was added here.
     */
    private final HashMap<String, String> environmentVars = new HashMap<>();
    /**
     * Filled by the reader threads and emptied by eval after each command; both sides lock on this
     * instance.
     */
    private final ArrayList<String> outputBuffer = new ArrayList<>();
    private final ArrayList<String> errorBuffer = new ArrayList<>();
    private Path workDir;
    private Consumer<String> inConsumer;
    private Consumer<String> errConsumer;
    /**
     * Given a sink that queues lines for the process's stdin; it is called before the writer
     * thread starts.
     */
    private Consumer<Consumer<String>> outConsumer;
    private boolean dontRecordOutput;
    private boolean dontRecordErrors;

    private CLI() {
    }

    /**
     * Each thread gets its own instance, so threads that use getInstance never share this mutable
     * builder state.
     */
    @NotNull
    private static final ThreadLocal<CLI> INSTANCE = ThreadLocal.withInitial(CLI::new);

    @NotNull
    public static CLI getInstance() {
        // Every call clears the settings left by the previous use on this thread.
        return INSTANCE.get().reset();
    }

    @NotNull
    public CLI reset() {
        // Clears every command, variable, buffer, consumer and flag so the next chain starts from
        // defaults on the same object.
        commands.clear();
        environmentVars.clear();
        outputBuffer.clear();
        errorBuffer.clear();
        inConsumer = null;
        errConsumer = null;
        outConsumer = null;
        workDir = null;
        dontRecordOutput = false;
        dontRecordErrors = false;
        return this;
    }

    @NotNull
    public CLI noOutputBuffer() {
        // Lines still reach the stdout consumer; only the buffer, and so EvalResult.output, stays
        // empty.
        dontRecordOutput = true;
        return this;
    }

    @NotNull
    public CLI noErrorBuffer() {
        dontRecordErrors = true;
        return this;
    }

    @NotNull
    public CLI withCommand(String... command) {
        // The array is kept as given; on non-Windows platforms its parts are later joined with
        // spaces into one shell string.
        commands.add(command);
        return this;
    }

    @NotNull
    public CLI withDefaultEnvironment() {
        // Copies the JVM's environment; a withEnvironmentVar call for the same name overwrites it
        // if made later and is overwritten by it if made earlier.
        environmentVars.putAll(System.getenv());
        return this;
    }

    @NotNull
    public CLI withEnvironmentVar(@NotNull String name, @NotNull String value) {
        environmentVars.put(name, value);
        return this;
    }

    @NotNull
    public CLI withWorkDir(@Nullable Path workDir) {
        // Null means the child starts in the JVM's working directory.
        this.workDir = workDir;
        return this;
    }

    @NotNull
    public CLI withInConsumer(@NotNull Consumer<String> consumer) {
        inConsumer = consumer;
        return this;
    }

    @NotNull
    public CLI withErrConsumer(@NotNull Consumer<String> consumer) {
        errConsumer = consumer;
        return this;
    }

    @NotNull
    public CLI withOutConsumer(@NotNull Consumer<Consumer<String>> consumer) {
        outConsumer = consumer;
        return this;
    }

    /**
     * Returns one result for all commands: outputs and errors concatenated in command order, exit
     * codes OR-ed together, and the first error kept. A failing command doesn't stop the later
     * ones.
     */
    @NotNull
    public EvalResult eval() {
        // One-element array so the lambdas below can replace the combined result.
        final var result = new EvalResult[1];
        // Each failure becomes its own result with exit code 0 and the throwable, merged into the
        // running result; since with keeps the earlier lastError, the first failure is the one the
        // final result reports.
        final Consumer<Throwable> errorHandler = (error) -> result[0] = result[0] != null
                ? result[0].with(new EvalResult(0, Collections.emptyList(), error)) : new EvalResult(0, Collections.emptyList(), error);
        final var outQueue = new ConcurrentLinkedDeque<String>();
        for (final var command : this.commands) {
            try {
                final var proc = spawnProcess(command);
                // Stdout reading starts before stdin is fed, so a process that writes before it
                // reads doesn't stall on a full pipe.
                final var inThread = new Thread(() -> this.redirectProcessOutput(proc, errorHandler));
                inThread.start();
                // Cleared so lines queued for the previous command aren't sent to this one.
                outQueue.clear();
                if (outConsumer != null) {
                    // addFirst here paired with removeLast in redirectProcessInput keeps first-in,
                    // first-out order: lines queued as "a" then "b" are written "a", "b".
                    outConsumer.accept(outQueue::addFirst);
                }
                final var outThread = new Thread(() -> this.redirectProcessInput(proc, outQueue, errorHandler));
                outThread.start();
                var exitValue = 0;
                try {
                    // If waiting fails, exitValue stays 0 and only the recorded error marks the
                    // result as failed.
                    exitValue = proc.waitFor();
                } catch (final Throwable t) {
                    errorHandler.accept(t);
                }
                // Both threads are joined before the buffers are read, so every line of this
                // command is already in them.
                outThread.join();
                inThread.join();
                synchronized (this) {
                    final ArrayList<String> output = new ArrayList<>(outputBuffer);
                    final ArrayList<String> errors = new ArrayList<>(errorBuffer);
                    // Emptied per command, so the next command's result holds only its own lines.
                    outputBuffer.clear();
                    errorBuffer.clear();
                    // Example: the first command exits 1 and the second exits 2, giving a combined
                    // exitValue of 1 | 2 = 3; it is 0 only when every command exited 0.
                    result[0] = result[0] != null
                            ? result[0].with(new EvalResult(exitValue, output, errors, null))
                            : new EvalResult(exitValue, output, errors, null);
                }
            } catch (final Throwable t) {
                errorHandler.accept(t);
            }
        }
        // With no commands run, the result is an empty success.
        return result[0] != null ? result[0] : new EvalResult(0, Collections.emptyList(), null);
    }

    // region Helpers

    private void redirectProcessInput(@NotNull Process proc, @NotNull ConcurrentLinkedDeque<String> queue, @NotNull Consumer<Throwable> errorHandler) {
        // The queued lines are written once, then stdin is closed, so a command that reads to the
        // end of its input can finish.
        try (final var writer = new BufferedWriter(new OutputStreamWriter(proc.getOutputStream()))) {
            // If the process has already exited, nothing is written and the writer is just closed.
            if (proc.isAlive()) {
                while (!queue.isEmpty()) {
                    writer.write(queue.removeLast());
                    writer.write("\n");
                    writer.flush();
                }
            }
        } catch (final Throwable t) {
            errorHandler.accept(t);
        }
    }

    /**
     * Copies stdout and stderr into the buffers and consumers. stderr is read on its own thread, so
     * a process that fills its stderr pipe while stdout is still open does not block.
     */
    private void redirectProcessOutput(@NotNull Process proc, @NotNull Consumer<Throwable> errorHandler) {
        // The inner loop drains stdout until readLine returns null; the outer loop keeps reading
        // while the process is alive.
        try (final var inReader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
             final var errReader = new BufferedReader(new InputStreamReader(proc.getErrorStream()))) {
            final var errThread = new Thread(() -> {
                try {
                    String line;
                    while ((line = errReader.readLine()) != null) {
                        synchronized (this) {
                            if (!dontRecordErrors) {
                                errorBuffer.add(line);
                            }
                        }
                        // The consumer is called outside the lock, so a slow consumer doesn't hold
                        // up buffering of the other stream.
                        if (errConsumer != null) {
                            errConsumer.accept(line);
                        }
                    }
                } catch (final Throwable t) {
                    errorHandler.accept(t);
                }
            });
            errThread.start();
            // The first pass always runs, so output from a process that has already exited is
            // still read.
            for (boolean firstRead = true; firstRead || proc.isAlive(); ) {
                String line;
                while ((line = inReader.readLine()) != null) {
                    synchronized (this) {
                        if (!dontRecordOutput) {
                            outputBuffer.add(line);
                        }
                    }
                    if (inConsumer != null) {
                        inConsumer.accept(line);
                    }
                }
                firstRead = false;
            }
            // Waiting for the stderr thread here means eval's join on this thread covers both
            // streams.
            errThread.join();
        } catch (final Throwable t) {
            errorHandler.accept(t);
        }
    }

    @NotNull
    private String[] compileEnvironment() {
        final var numEnvVars = environmentVars.size();
        final var envVars = new String[numEnvVars];
        final var entries = environmentVars.entrySet();

        var envVarIndex = 0;
        for (final var entry : entries) {
            envVars[envVarIndex++] = String.format("%s=%s", entry.getKey(), entry.getValue());
        }

        return envVars;
    }

    @NotNull
    private Process spawnProcess(@NotNull String[] command) throws IOException {
        final var runtime = Runtime.getRuntime();
        final var envVars = compileEnvironment();
        final var processedCommand = new ArrayList<>(Arrays.asList(command));
        final var oldCommand = String.join(" ", processedCommand);

        // Windows keeps the arguments separate behind cmd.exe /c; other platforms join them with
        // spaces into one script for the shell to split again, so {"echo", "a b"} becomes sh -c
        // "echo a b" and echo sees two words.
        switch (this.platform) {
            case WINDOWS -> processedCommand.addAll(0, Arrays.asList("cmd.exe", "/c"));
            case MAC -> {
                processedCommand.clear();
                processedCommand.addAll(0, Arrays.asList("zsh", "-c", oldCommand));
            }
            // UNIX, SOLARIS and UNKNOWN all use sh.
            default -> {
                processedCommand.clear();
                processedCommand.addAll(0, Arrays.asList("sh", "-c", oldCommand));
            }
        }

        final var actualCommand = processedCommand.toArray(new String[0]);
        if (workDir != null) {
            // A non-null environment array, even an empty one, means the child inherits nothing
            // from the JVM's environment.
            return runtime.exec(actualCommand, envVars, workDir.toFile());
        }
        return runtime.exec(actualCommand, envVars);
    }
    // endregion

    // region Result
    public static final class EvalResult implements Combinable<EvalResult> {
        /**
         * Compiled patterns are shared by all results for the life of the class, keyed by flags and
         * pattern text.
         */
        private static final ConcurrentHashMap<String, Pattern> PATTERN_CACHE = new ConcurrentHashMap<>();
        /**
         * Bitwise OR of every combined exit code.
         */
        public final int exitValue;
        public final List<String> output;
        public final List<String> errors;
        /**
         * The first throwable recorded during the run, or null.
         */
        public final Throwable lastError;

        /**
         * The lists are stored as given, not copied.
         */
        public EvalResult(int exitValue, @NotNull List<String> output, @NotNull List<String> errors, @Nullable Throwable lastError) {
            this.exitValue = exitValue;
            this.output = output;
            this.errors = errors;
            this.lastError = lastError;
        }

        /**
         * For results with no stderr lines, such as those eval builds for a thrown error.
         */
        public EvalResult(int exitValue, @NotNull List<String> output, @Nullable Throwable lastError) {
            this(exitValue, output, Collections.emptyList(), lastError);
        }

        /**
         * Output and error lists are concatenated, this one first.
         */
        @Override
        @NotNull
        public EvalResult with(@NotNull EvalResult result) {
            // Builds a new result and changes neither input.
            final var exitValue = this.exitValue | result.exitValue;
            final var output = new ArrayList<>(this.output);
            output.addAll(result.output);
            final var errors = new ArrayList<>(this.errors);
            errors.addAll(result.errors);
            final var lastError = this.lastError != null ? this.lastError : result.lastError;
            return new EvalResult(exitValue, output, errors, lastError);
        }

        /**
         * A zero exit code alone isn't enough; a recorded throwable also counts as failure.
         */
        public boolean isOk() {
            return this.exitValue == 0 && this.lastError == null;
        }

        public void ifOk(@NotNull Consumer<List<String>> callback) {
            if (isOk()) {
                callback.accept(this.output);
            }
        }

        /**
         * Receives the stderr lines, which may be empty when the failure came from a thrown error
         * rather than from the process.
         */
        public void ifFailed(@NotNull Consumer<List<String>> callback) {
            if (!isOk()) {
                callback.accept(this.errors);
            }
        }

        public int getExitValue() {
            return this.exitValue;
        }

        @NotNull
        public List<String> getOutput() {
            return this.output;
        }

        @NotNull
        public Optional<Throwable> getLastError() {
            return Optional.ofNullable(this.lastError);
        }

        @NotNull
        public Matcher matchOutput(@NotNull Pattern pattern) {
            return pattern.matcher(String.join("\n", output));
        }

        @NotNull
        public Matcher matchOutput(@NotNull String pattern, int... flags) {
            var tempFlags = 0;
            for (final var flag : flags) {
                tempFlags |= flag;
            }
            final var finalFlags = tempFlags;
            final var compiledPattern = PATTERN_CACHE.computeIfAbsent(finalFlags + ":" + pattern, (p) -> Pattern.compile(pattern, finalFlags));
            return matchOutput(compiledPattern);
        }
    }
    // endregion
}
