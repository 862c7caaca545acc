/*
 * Acts as an OutputStream that forwards every byte to a PrintStream delegate and also collects the
 * bytes into a line buffer. Each newline, or an explicit flush, hands the buffered text to the
 * callback, newline included, and then empties the buffer.
 */
package io.karma.kommons.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.function.Consumer;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * An {@link OutputStream} which will be flushed into a callback consumer
 * when a newline is encountered.
 *
 */
@API(status = STABLE)
public final class CallbackPrintStream extends OutputStream {
    private final PrintStream delegate;
    private final Consumer<String> callback;
    private final StringBuilder buffer = new StringBuilder();

    public CallbackPrintStream(@NotNull final PrintStream delegate, @NotNull final Consumer<String> callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    @Override
    public void write(final int value) throws IOException {
        delegate.write(value);
        // Each byte becomes one char on its own, so a multi-byte UTF-8 sequence reaches the
        // callback as several separate characters.
        final char charValue = (char) value;
        buffer.append(charValue);
        if(charValue == '\n') {
            flush();
        }
    }

    @Override
    public void flush() throws IOException {
        // Runs even when the buffer is empty, so an explicit flush with nothing pending calls the
        // callback with "". The delegate is not flushed here.
        callback.accept(buffer.toString());
        buffer.delete(0, buffer.length());
        super.flush();
    }

    @NotNull
    public PrintStream getDelegate() {
        return delegate;
    }

    @NotNull
    public Consumer<String> getCallback() {
        return callback;
    }
}
