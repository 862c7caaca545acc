package io.karma.kommons.function;

import io.karma.kommons.util.ExceptionUtils;

import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * @apiNote Utilities related to functional interfaces.
 */
@API(status = STABLE)
public final class Functions {
    /**
     * One raw instance serves every type pair; it holds no state, so sharing it is sound.
     */
    @SuppressWarnings("rawtypes")
    private static final Function nullFunction = t -> null;
    @SuppressWarnings("rawtypes")
    private static final BiFunction nullBiFunction = (t, u) -> null;
    @SuppressWarnings("rawtypes")
    private static final TriFunction nullTriFunction = (t, u, v) -> null;
    /**
     * Shared as one instance, so identity comparisons between returned consumers hold across
     * calls.
     */
    @SuppressWarnings("rawtypes")
    private static final Consumer emptyConsumer = t -> {
    };
    @SuppressWarnings("rawtypes")
    private static final BiConsumer emptyBiConsumer = (t, u) -> {
    };
    @SuppressWarnings("rawtypes")
    private static final TriConsumer emptyTriConsumer = (t, u, v) -> {
    };
    @SuppressWarnings("rawtypes")
    private static final Predicate alwaysTrue = v -> true;
    @SuppressWarnings("rawtypes")
    private static final BiPredicate alwaysTrueBi = (t, u) -> true;
    @SuppressWarnings("rawtypes")
    private static final Predicate alwaysFalse = v -> false;
    @SuppressWarnings("rawtypes")
    private static final BiPredicate alwaysFalseBi = (t, u) -> false;
    /**
     * Returns true for null input and false otherwise; ifNonNull below is its inverse.
     */
    @SuppressWarnings("rawtypes")
    private static final Predicate ifNull = Objects::isNull;
    @SuppressWarnings("rawtypes")
    private static final Predicate ifNonNull = Objects::nonNull;

    private Functions() {
    }

    /**
     * @param <T> First parameter type.
     * @param <R> Return type.
     * @return Function that always associates null with it's input value.
     * @see Function
     */
    @SuppressWarnings("unchecked")
    public static @NotNull <T, R> Function<T, R> nullFunction() {
        // The unchecked cast is sound because the function never reads its input and always
        // returns null.
        return nullFunction;
    }

    /**
     * @param <T> First parameter type.
     * @param <U> Second parameter type.
     * @param <R> Return type.
     * @return Function that always returns null.
     * @see BiFunction
     */
    @SuppressWarnings("unchecked")
    public static @NotNull <T, U, R> BiFunction<T, U, R> nullBiFunction() {
        return nullBiFunction;
    }

    /**
     * @param <T> First parameter type.
     * @param <U> Second parameter type.
     * @param <V> Third parameter type.
     * @param <R> Return type.
     * @return Function that always returns null.
     * @see TriFunction
     */
    @SuppressWarnings("unchecked")
    public static @NotNull <T, U, V, R> TriFunction<T, U, V, R> nullTriFunction() {
        return nullTriFunction;
    }

    /**
     * @param <T> Parameter type.
     * @return Consumer that does nothing.
     * @see Consumer
     */
    @SuppressWarnings("unchecked")
    public static @NotNull <T> Consumer<T> emptyConsumer() {
        return emptyConsumer;
    }

    /**
     * @param <T> First parameter type.
     * @param <U> Second parameter type.
     * @return BiConsumer that does nothing.
     * @see BiConsumer
     */
    @SuppressWarnings("unchecked")
    public static @NotNull <T, U> BiConsumer<T, U> emptyBiConsumer() {
        return emptyBiConsumer;
    }

    /**
     * @param <T> First parameter type.
     * @param <U> Second parameter type.
     * @param <V> Third parameter type.
     * @return TriConsumer that does nothing.
     * @see TriConsumer
     */
    @SuppressWarnings("unchecked")
    public static @NotNull <T, U, V> TriConsumer<T, U, V> emptyTriConsumer() {
        return emptyTriConsumer;
    }

    /**
     * @param <T> First parameter type.
     * @return Predicate that always returns true.
     * @see Predicate
     */
    @SuppressWarnings("unchecked")
    public static @NotNull <T> Predicate<T> alwaysTrue() {
        return alwaysTrue;
    }

    /**
     * @param <T> First parameter type.
     * @param <U> Second parameter type.
     * @return BiPredicate that always returns true.
     * @see BiPredicate
     */
    @SuppressWarnings("unchecked")
    public static @NotNull <T, U> BiPredicate<T, U> alwaysTrueBi() {
        return alwaysTrueBi;
    }

    /**
     * @param <T> First parameter type.
     * @return Predicate that always returns false.
     * @see Predicate
     */
    @SuppressWarnings("unchecked")
    public static @NotNull <T> Predicate<T> alwaysFalse() {
        return alwaysFalse;
    }

    /**
     * @param <T> First parameter type.
     * @param <U> Second parameter type.
     * @return BiPredicate that always returns false.
     * @see BiPredicate
     */
    @SuppressWarnings("unchecked")
    public static @NotNull <T, U> BiPredicate<T, U> alwaysFalseBi() {
        return alwaysFalseBi;
    }

    /**
     * @param <T> First parameter type.
     * @return Predicate that returns the equality of it's first parameter with {@code null}.
     * @see Predicate
     */
    @SuppressWarnings("unchecked")
    public static @NotNull <T> Predicate<T> ifNull() {
        return ifNull;
    }

    /**
     * @param <T> First parameter type.
     * @return Predicate that returns the inverse equality of it's first parameter with {@code null}.
     * @see Predicate
     */
    @SuppressWarnings("unchecked")
    public static @NotNull <T> Predicate<T> ifNonNull() {
        return ifNonNull;
    }

    /**
     * Cast the input value to the return type of a function.
     *
     * @param <I> Input type.
     * @param <R> Output type.
     * @return The casting function.
     * @see Function
     */
    @SuppressWarnings("unchecked")
    public static @NotNull <I, R> Function<I, R> castingIdentity() {
        // The cast is unchecked and erased, so a wrong type fails only where the caller uses the
        // result, not here.
        return i -> ((R) i);
    }

    /**
     * Wraps an {@link XRunnable} so it won't throw checked exceptions anymore. If an exception is thrown it will be handled by the error handler.
     *
     * @param runnable      XRunnable to wrap.
     * @param errorHandler Error handler to handle thrown exceptions.
     * @param <X>           Potential exception type.
     * @return Safe regular runnable.
     */
    public static @NotNull <X extends Throwable> Runnable safeWrap(final @NotNull XRunnable<X> runnable,
            final @Nullable Consumer<X> errorHandler) {
        // Runs through tryDo, so the returned runnable never throws and leaves failures to the
        // handler.
        return () -> tryDo(runnable, errorHandler);
    }

    /**
     * Wraps an {@link XRunnable} so it won't throw checked exceptions anymore. If an exception is thrown it will be handled by {@link ExceptionUtils#handleError(Throwable)}.
     *
     * @param runnable XRunnable to wrap.
     * @return Safe regular runnable.
     */
    public static @NotNull Runnable safeWrap(final @NotNull XRunnable<? extends Throwable> runnable) {
        // Failures go to ExceptionUtils.handleError instead of the caller.
        return () -> tryDo(runnable);
    }

    /**
     * Wraps an {@link XConsumer} so it won't throw checked exceptions anymore. If an exception is thrown it will be handled by the error handler.
     *
     * @param consumer      XConsumer to wrap.
     * @param errorHandler Error handler to handle thrown exceptions.
     * @param <T>           Parameter type.
     * @param <X>           Potential exception type.
     * @return Safe regular consumer.
     */
    public static @NotNull <T, X extends Throwable> Consumer<T> safeWrap(final @NotNull XConsumer<T, X> consumer,
            final @Nullable Consumer<X> errorHandler) {
        return t -> {
            try {
                consumer.accept(t);
            } catch (final Throwable ex) {
                // Without a handler, failures are swallowed without a trace.
                if (errorHandler != null) {
                    // The cast is unchecked, so the handler can receive a throwable that is not an
                    // X and fail with a ClassCastException when it uses it.
                    errorHandler.accept(((X) ex));
                }
            }
        };
    }

    /**
     * Wraps an {@link XBiConsumer} so it won't throw checked exceptions anymore. If an exception is thrown it will be handled by the error handler.
     *
     * @param consumer      XBiConsumer to wrap.
     * @param errorHandler Error handler to handle thrown exceptions.
     * @param <T>           First parameter type.
     * @param <U>           Second parameter type.
     * @param <X>           Potential exception type.
     * @return Safe regular biconsumer.
     */
    public static @NotNull <T, U, X extends Throwable> BiConsumer<T, U> safeWrap(
            final @NotNull XBiConsumer<T, U, X> consumer,
            final @Nullable Consumer<X> errorHandler) {
        return (t, u) -> {
            try {
                consumer.accept(t, u);
            } catch (final Throwable ex) {
                if (errorHandler != null) {
                    errorHandler.accept(((X) ex));
                }
            }
        };
    }

    /**
     * Wraps an {@link XTriConsumer} so it won't throw checked exceptions anymore. If an exception is thrown it will be handled by the error handler.
     *
     * @param consumer      XTriConsumer to wrap.
     * @param errorHandler Error handler to handle thrown exceptions.
     * @param <T>           First parameter type.
     * @param <U>           Second parameter type.
     * @param <V>           Third parameter type.
     * @param <X>           Potential exception type.
     * @return Safe regular triconsumer.
     */
    public static @NotNull <T, U, V, X extends Throwable> TriConsumer<T, U, V> safeWrap(
            final @NotNull XTriConsumer<T, U, V, X> consumer,
            final @Nullable Consumer<X> errorHandler) {
        return (t, u, v) -> {
            try {
                consumer.accept(t, u, v);
            } catch (final Throwable ex) {
                if (errorHandler != null) {
                    errorHandler.accept(((X) ex));
                }
            }
        };
    }

    /**
     * Wraps an {@link XFunction} so it won't throw checked exceptions anymore. If an exception is thrown it will be handled by the error handler.
     *
     * @param function     XFunction to wrap.
     * @param errorHandler Error handler to handle thrown exceptions.
     * @param <T>          Parameter type.
     * @param <R>          Return type.
     * @param <X>          Potential exception type.
     * @return Safe regular function.
     */
    public static @NotNull <T, R, X extends Throwable> Function<T, R> safeWrap(
            final @NotNull XFunction<T, R, X> function,
            final @Nullable Consumer<X> errorHandler) {
        return t -> {
            try {
                return function.apply(t);
            } catch (final Throwable ex) {
                if (errorHandler != null) {
                    errorHandler.accept(((X) ex));
                }
            }
            // Reached only after a failure, so a null result can mean either a failure or a real
            // null value.
            return null;
        };
    }

    /**
     * Wraps an {@link XBiFunction} so it won't throw checked exceptions anymore. If an exception is thrown it will be handled by the error handler.
     *
     * @param function     XBiFunction to wrap.
     * @param errorHandler Error handler to handle thrown exceptions.
     * @param <T>          First parameter type.
     * @param <U>          Second parameter type.
     * @param <R>          Return type.
     * @param <X>          Potential exception type.
     * @return Safe regular bifunction.
     * @see XBiFunction
     */
    public static @NotNull <T, U, R, X extends Throwable> BiFunction<T, U, R> safeWrap(
            final @NotNull XBiFunction<T, U, R, X> function,
            final @Nullable Consumer<X> errorHandler) {
        return (t, u) -> {
            try {
                return function.apply(t, u);
            } catch (final Throwable ex) {
                if (errorHandler != null) {
                    errorHandler.accept(((X) ex));
                }
            }
            // Same as the single-argument form: null on failure, indistinguishable from a null
            // result.
            return null;
        };
    }

    /**
     * Wraps an {@link XTriFunction} so it won't throw checked exceptions anymore. If an exception is thrown it will be handled by the error handler.
     *
     * @param function     XTriFunction to wrap.
     * @param errorHandler Error handler to handle thrown exceptions.
     * @param <T>          First parameter type.
     * @param <U>          Second parameter type.
     * @param <V>          Third parameter type.
     * @param <R>          Return type.
     * @param <X>          Potential exception type.
     * @return Safe regular Trifunction.
     */
    public static @NotNull <T, U, V, R, X extends Throwable> TriFunction<T, U, V, R> safeWrap(
            final @NotNull XTriFunction<T, U, V, R, X> function,
            final @Nullable Consumer<X> errorHandler) {
        return (t, u, v) -> {
            try {
                return function.apply(t, u, v);
            } catch (final Throwable ex) {
                if (errorHandler != null) {
                    errorHandler.accept(((X) ex));
                }
            }
            // Null on failure, as in the other function wrappers.
            return null;
        };
    }

    /**
     * Wraps an {@link XSupplier} so it won't throw checked exceptions anymore. If an exception is thrown it will be handled by the error handler.
     *
     * @param supplier     XSupplier to wrap.
     * @param errorHandler Error handler to handle thrown exceptions.
     * @param <T>          Return type.
     * @param <X>          Potential exception type.
     * @return Safe regular supplier.
     * @see XSupplier
     */
    public static @NotNull <T, X extends Throwable> Supplier<T> safeWrap(final @NotNull XSupplier<T, X> supplier,
            final @Nullable Consumer<X> errorHandler) {
        // Gives null whenever the supplier fails.
        return () -> tryGet(supplier, errorHandler);
    }

    /**
     * Wraps an {@link XSupplier} so it won't throw checked exceptions anymore. If an exception is thrown it will be handled by {@link ExceptionUtils#handleError(Throwable)}.
     *
     * @param supplier XSupplier to wrap.
     * @param <T>      Return type.
     * @return Safe regular supplier.
     * @see XSupplier
     */
    public static @NotNull <T> Supplier<T> safeWrap(final @NotNull XSupplier<T, ?> supplier) {
        return () -> tryGet(supplier);
    }

    /**
     * Try to run a {@link XRunnable}.
     *
     * @param runnable      XRunnable to execute.
     * @param errorHandler Error handler to handle thrown exceptions.
     * @param <X>           Potential exception type.
     */
    public static <X extends Throwable> void tryDo(final @Nullable XRunnable<X> runnable,
            final @Nullable Consumer<X> errorHandler) {
        // A null runnable does nothing and does not call the handler.
        if (runnable == null) {
            return;
        }
        try {
            runnable.run();
        } catch (final Throwable t) {
            if (errorHandler != null) {
                // The handler receives the throwable under an unchecked cast to X.
                errorHandler.accept(((X) t));
            }
        }
    }

    /**
     * Try to run a {@link XRunnable}. Call {@link #tryDo(XRunnable, Consumer)} with the default handler {@link ExceptionUtils#handleError(Throwable)}.
     *
     * @param runnable Runnable to execute.
     */
    public static void tryDo(final @Nullable XRunnable<? extends Throwable> runnable) {
        // A convenient default, because every failure is routed to ExceptionUtils.handleError.
        tryDo(runnable, ExceptionUtils::handleError);
    }

    /**
     * Try to execute a {@link XSupplier}.
     *
     * @param supplier XSupplier to execute.
     * @param <R>      Return type.
     * @return Result of supplier.
     */
    public static @Nullable <R, X extends Throwable> R tryGet(final @Nullable XSupplier<R, X> supplier,
            final @Nullable Consumer<X> errorHandler) {
        // A null supplier gives null and does not call the handler.
        if (supplier == null) {
            return null;
        }
        try {
            return supplier.get();
        } catch (final Throwable t) {
            if (errorHandler != null) {
                errorHandler.accept(((X) t));
            }
            // Null is returned after a failure whether or not a handler is present.
            return null;
        }
    }

    /**
     * Try to execute a {@link XSupplier}. Call {@link #tryGet(XSupplier, Consumer)} with the default handler {@link ExceptionUtils#handleError(Throwable)}.
     *
     * @param supplier Supplier to execute.
     * @param <R>      Return type.
     * @return Result of supplier.
     */
    public static @Nullable <R> R tryGet(final @Nullable XSupplier<R, ?> supplier) {
        // Null results here are indistinguishable from failures passed to handleError.
        return tryGet(supplier, ExceptionUtils::handleError);
    }
}
