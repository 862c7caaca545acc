package io.karma.kommons.version;

import java.util.Objects;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A mutable {@link Version} implementation.<br>
 *
 * @see Version
 * @see ImmutableVersion (Immutable {@link Version} implementation)
 * @see Version#mutableCopy() (Creates a {@link MutableVersion} version from the {@link Version})
 * @see Version#copy() (Creates a version of the {@link Version} by copying it)
 * @see ImmutableVersion (Default immutable implementation)
 */
@API(status = API.Status.STABLE)
public final class MutableVersion implements Version {
    /**
     * The fields are public and writable, and changing one changes hashCode. Do not mutate an
     * instance while it sits in a hash-based collection.
     */
    public String prefix;
    public int major;
    public int minor;
    public int patch;
    public int build;
    public String suffix;

    /**
     * Initializes a mutable version from scratch.
     *
     * @param prefix the prefix of the version (e.g.: 'v' for v1.5.0)
     * @param major  the major version number
     * @param minor  the minor version number
     * @param patch  the patch version number
     * @param build  the build number
     * @param suffix the suffix of the version (e.g.: '-BETA')
     */
    public MutableVersion(final @NotNull String prefix, final int major, final int minor, final int patch,
                          final int build, final @NotNull String suffix) {
        // Prefix and suffix must not be null, because equals dereferences both.
        this.prefix = prefix;
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.build = build;
        this.suffix = suffix;
    }

    /**
     * Initializes a mutable version by copying another.
     *
     * @param other the version to copy
     */
    @API(status = API.Status.INTERNAL)
    MutableVersion(final @NotNull Version other) {
        // Only the field values are copied, so later changes to this instance leave the other
        // untouched.
        this(other.getPrefix(), other.getMajor(), other.getMinor(), other.getPatch(), other.getBuild(),
                other.getSuffix());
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
        // Unlike ImmutableVersion.copy, this always returns a new instance, so the copy and the
        // original change independently.
        return new MutableVersion(this);
    }

    @Override
    public int hashCode() {
        // This uses the same field order as ImmutableVersion.hashCode, so equal versions hash
        // alike across both classes.
        return Objects.hash(prefix, major, minor, patch, build, suffix);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        // This is equal to any Version with matching fields, whichever class implements it.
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
