/*
 * Holds a version as six final fields that are set only in the package-private constructors;
 * Version.of and Version.parse build instances through them. The getters return the fields
 * directly. copy returns this instance, while mutableCopy wraps the values in a new
 * MutableVersion. equals accepts any Version and compares all six values through its getters, so
 * an ImmutableVersion and a MutableVersion with the same values are equal, and hashCode hashes the
 * same six values.
 */
package io.karma.kommons.version;

import java.util.Objects;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An immutable {@link Version} implementation.
 *
 * @see Version
 * @see MutableVersion (Mutable {@link Version} implementation)
 * @see Version#mutableCopy()
 * @see Version#copy()
 */
@API(status = API.Status.INTERNAL)
public final class ImmutableVersion implements Version {
    public final String prefix;
    public final int major;
    public final int minor;
    public final int patch;
    public final int build;
    public final String suffix;

    ImmutableVersion(final @NotNull String prefix, final int major, final int minor, final int patch,
                     final int build, final @NotNull String suffix) {
        this.prefix = prefix;
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.build = build;
        this.suffix = suffix;
    }

    ImmutableVersion(final @NotNull Version other) {
        this(other.getPrefix(), other.getMajor(), other.getMinor(), other.getPatch(), other.getBuild(),
                other.getSuffix());
    }

    @Override
    public @NotNull MutableVersion mutableCopy() {
        return new MutableVersion(this);
    }

    @Override
    public int getMajor() {
        return major;
    }

    @Override
    public int getMinor() {
        return minor;
    }

    @Override
    public int getPatch() {
        return patch;
    }

    @Override
    public int getBuild() {
        return build;
    }

    @Override
    public @NotNull String getPrefix() {
        return prefix;
    }

    @Override
    public @NotNull String getSuffix() {
        return suffix;
    }

    @Override
    public @NotNull String toString(boolean includeMinor, boolean includePatch, boolean includeBuild) {
        final String minor = includeMinor ? String.format(".%d", this.minor) : "";
        final String patch = includePatch ? String.format(".%d", this.patch) : "";
        final String build = includeBuild ? String.format(".%d", this.build) : "";
        return String.format("%s%d%s%s%s%s", prefix, major, minor, patch, build, suffix);
    }

    @Override
    public @NotNull Version copy() {
        // No field can change after construction, so this instance can serve as its own copy.
        return this;
    }

    @Override
    public int hashCode() {
        return Objects.hash(prefix, major, minor, patch, build, suffix);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        // This also rejects null, because instanceof is false for null.
        if (!(obj instanceof Version)) {
            return false;
        }
        final Version other = (Version) obj;
        return prefix.equals(other.getPrefix()) && major == other.getMajor() && minor == other.getMinor() &&
                patch == other.getPatch() && build == other.getBuild() && suffix.equals(other.getSuffix());
    }

    @Override
    public String toString() {
        return toString(true, true, true);
    }
}
