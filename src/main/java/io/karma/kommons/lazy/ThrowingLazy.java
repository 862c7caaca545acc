package io.karma.kommons.lazy;

import io.karma.kommons.function.XSupplier;
import io.karma.kommons.util.Copyable;

import java.util.Optional;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * @param <T> value type
 * @param <X> potential exception type
 * @see Lazy
 */
@API(status = STABLE)
public final class ThrowingLazy<T, X extends Throwable> implements Copyable<ThrowingLazy<T, X>> {
    /**
     * The factory may throw X, and getOrCreate() passes that exception straight on to the caller.
     */
    private final XSupplier<T, X> factory;
    /**
     * Null means "not yet created"; the value is treated as absent whenever this field is null.
     */
    private T value;

    public ThrowingLazy(final @NotNull XSupplier<T, X> factory) {
        this.factory = factory;
    }

    /**
     * Sets the backing value to the provided value.
     *
     * @param value new value
     */
    public void set(final @Nullable T value) {
        // Passing null clears the cached value, so the next getOrCreate() call runs the factory
        // again.
        this.value = value;
    }

    /**
     * Sets the backing value as long as it's not already set.
     *
     * @param value new value
     */
    public void setIfNotPresent(final @NotNull T value) {
        // Only a non-null backing value blocks the write, so a value set to null can be replaced
        // here.
        if (this.value != null) {
            return;
        }
        this.value = value;
    }

    /**
     * Fetches the value if present, creates and caches a new one using the provided factory if not present.
     *
     * @return existing or new value
     */
    public @NotNull T getOrCreate() throws X {
        // If the factory throws, value stays null, and a later call runs the factory again.
        if (value == null) {
            value = factory.get();
        }
        return value;
    }

    /**
     * Returns the backing value wrapped in an {@link Optional}, or an empty {@link Optional} if not present.
     *
     * @return optional
     */
    public @NotNull Optional<T> getOptional() {
        return Optional.ofNullable(value);
    }

    /**
     * Returns the backing value if present, null otherwise.
     *
     * @return existing value or null
     */
    public @Nullable T get() {
        return value;
    }

    /**
     * {@inheritDoc}<br>
     * The new lazy value will be <b>unvalued</b>.
     *
     * @return copy of this lazy value without the present value
     */
    @Override
    public @NotNull ThrowingLazy<T, X> copy() {
        // The copy shares the factory but starts with no value, so its first getOrCreate() calls
        // the factory again.
        return new ThrowingLazy<>(factory);
    }
}
