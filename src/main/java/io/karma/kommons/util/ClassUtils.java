/*
 * Finds the class of a method further up the current thread's call stack and loads it by name
 * through the thread's context class loader without initializing it.
 */
package io.karma.kommons.util;

import io.karma.kommons.function.Functions;

import org.apiguardian.api.API;
import org.jetbrains.annotations.Nullable;

@API(status = API.Status.STABLE)
public final class ClassUtils {
    private ClassUtils() {
    }

    @Nullable
    public static Class<?> getCallerClass(int offset) {
        final var thread = Thread.currentThread();
        final var loader = thread.getContextClassLoader();
        final var stackTrace = thread.getStackTrace();
        final var callerElement = stackTrace[2 + offset];
        return Functions.tryGet(() -> Class.forName(callerElement.getClassName(), false, loader));
    }

    @Nullable
    public static Class<?> getCallerClass() {
        // Offset 1 skips this method's own frame, so the result is the class that called it.
        return getCallerClass(1);
    }
}
