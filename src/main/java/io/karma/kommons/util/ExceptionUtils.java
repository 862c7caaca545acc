/*
 * Formats a throwable and its stack frames as one text block and hands it to a string consumer,
 * standard error by default.
 */
package io.karma.kommons.util;

import java.util.Arrays;
import java.util.function.Consumer;

import org.apiguardian.api.API;
import org.jetbrains.annotations.Nullable;

@API(status = API.Status.STABLE)
public final class ExceptionUtils {
    private ExceptionUtils() {
    }

    /**
     * The text is the throwable's toString, a blank line, then one tab-indented line per frame;
     * causes aren't included. A null throwable or handler does nothing.
     */
    public static void handleError(@Nullable Throwable t, @Nullable Consumer<String> handler) {
        if (t == null || handler == null) {
            return;
        }
        final var builder = new StringBuilder();
        builder.append(t).append('\n');
        builder.append('\n');
        Arrays.stream(t.getStackTrace()).map(StackTraceElement::toString).forEach(
                s -> builder.append('\t').append(s).append('\n')
        );
        handler.accept(builder.toString());
    }

    public static void handleError(@Nullable Throwable t) {
        // print rather than println, since the text already ends with a newline.
        handleError(t, System.err::print);
    }
}
