package io.karma.kommons.version;

import io.karma.kommons.function.Functions;
import io.karma.kommons.util.Copyable;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

/**
 * Represents a software version of the following general form:<br>
 * <code>PREFIX<b>MAJOR.MINOR.PATCH.BUILD</b>SUFFIX</code>
 *
 * @see ImmutableVersion ImmutableVersion (Immutable implementation)
 * @see MutableVersion MutableVersion (Mutable implementation)
 */
@API(status = API.Status.STABLE)
public interface Version extends Copyable<Version>, Comparable<Version> {
    /**
     * Groups: 1 is the prefix, 2 is a separator that is discarded, 3 is major, 4 is minor, 6 is
     * patch, 8 is build, and 9 is the whole suffix including its leading separator. Major and
     * minor are required, while patch and build are optional.
     */
    Pattern PATTERN = Pattern.compile(
            "([a-zA-Z.\\-_+]+[a-zA-Z.\\-_+]*)?([\\-_+])?([0-9]+)\\.([0-9]+)(\\.([0-9]+))?(\\.([0-9]+))?(([\\-_+])" +
                    "?([a-zA-Z.\\-_+]+[a-zA-Z.\\-_+0-9]*)?)");

    /**
     * Creates a new <strong>immutable</strong> {@link Version} instance.<br>
     *
     * @param major the major version number
     * @param minor the minor version number
     * @param patch the patch version number
     * @param build the build number
     * @return a new immutable version instance
     * @see MutableVersion on how to create a mutable version
     * @see Version#mutableCopy() on how to copy the version into a mutable version
     */
    static @NotNull Version of(final int major, final int minor, final int patch, final int build) {
        return new ImmutableVersion("", major, minor, patch, build, "");
    }

    /**
     * Creates a new <strong>immutable</strong> {@link Version} instance.<br>
     *
     * @param major the major version number
     * @param minor the minor version number
     * @param patch the patch version number
     * @return a new immutable version instance
     * @see MutableVersion on how to create a mutable version
     * @see Version#mutableCopy() on how to copy the version into a mutable version
     */
    static @NotNull Version of(final int major, final int minor, final int patch) {
        return new ImmutableVersion("", major, minor, patch, 0, "");
    }

    /**
     * Creates a new <strong>immutable</strong> {@link Version} instance.<br>
     *
     * @param major the major version number
     * @param minor the minor version number
     * @return a new immutable version instance
     * @see MutableVersion on how to create a mutable version
     * @see Version#mutableCopy() on how to copy the version into a mutable version
     */
    static @NotNull Version of(final int major, final int minor) {
        return new ImmutableVersion("", major, minor, 0, 0, "");
    }

    /**
     * Creates a new <strong>immutable</strong> {@link Version} instance.<br>
     *
     * @param major the major version number
     * @return a new immutable version instance
     * @see MutableVersion on how to create a mutable version
     * @see Version#mutableCopy() on how to copy the version into a mutable version
     */
    static @NotNull Version of(final int major) {
        return new ImmutableVersion("", major, 0, 0, 0, "");
    }

    /**
     * Parses a string and creates an <strong>immutable</strong> {@link Version} instance from it.
     *
     * @param s the string to parse
     */
    static @NotNull Optional<Version> parse(final @NotNull String s) {
        // find() takes the first match anywhere in s, so surrounding text is ignored. A string
        // with no digits-dot-digits run yields an empty result.
        final Matcher matcher = PATTERN.matcher(s);
        if (!matcher.find()) {
            return Optional.empty();
        }
        // A null group did not take part in the match, and it falls back to the empty string.
        final String rawPrefix = Functions.tryGet(() -> matcher.group(1), null);
        final String prefix = rawPrefix == null ? "" : rawPrefix;
        final String rawSuffix = Functions.tryGet(() -> matcher.group(9), null);
        final String suffix = rawSuffix == null ? "" : rawSuffix;
        final String majorStr = Functions.tryGet(() -> matcher.group(3), null);
        // Integer.parseInt throws NumberFormatException for a digit run above Integer.MAX_VALUE,
        // and that exception propagates out of parse instead of giving an empty result.
        final int major = majorStr != null && !majorStr.isEmpty() ? Integer.parseInt(majorStr) : 0;
        final String minorStr = Functions.tryGet(() -> matcher.group(4), null);
        final int minor = minorStr != null && !minorStr.isEmpty() ? Integer.parseInt(minorStr) : 0;
        final String patchStr = Functions.tryGet(() -> matcher.group(6), null);
        // Group 6 holds the patch digits, while group 5 also includes the leading dot.
        final int patch = patchStr != null && !patchStr.isEmpty() ? Integer.parseInt(patchStr) : 0;
        final String buildStr = Functions.tryGet(() -> matcher.group(8), null);
        final int build = buildStr != null && !buildStr.isEmpty() ? Integer.parseInt(buildStr) : 0;
        // For example, "v1.5.0-BETA" gives prefix "v", major 1, minor 5, patch 0, build 0 and
        // suffix "-BETA".
        return Optional.of(new ImmutableVersion(prefix, major, minor, patch, build, suffix));
    }

    /**
     * Returns the prefix (if any) of the {@link Version} string.<br>
     * I.e. for the string "v10.12.1" "v" would be the prefix.
     *
     * @return the prefix of the version string or an empty string if none
     */
    @NotNull String getPrefix();

    /**
     * Returns the suffix (if any) of the {@link Version} String.<br>
     * I.e. for the string "1.3.1-SNAPSHOT+3.05" "-SNAPSHOT+3.05"
     * would be the suffix.
     *
     * @return the suffix of the version string or an empty string if none
     */
    @NotNull String getSuffix();

    /**
     * Returns the major version number.
     *
     * @return the major version number
     */
    int getMajor();

    /**
     * Returns the minor version number.
     *
     * @return the minor version number
     */
    int getMinor();

    /**
     * Returns the patch version number.
     *
     * @return the patch version number
     */
    int getPatch();

    /**
     * Returns the build number.
     *
     * @return the build number
     */
    int getBuild();

    /**
     * Returns the string representation of this version,
     * optionally omitting the minor, patch or build number.
     * The general form is:
     * <pre>
     * {@code
     * v9.9.9.9X
     *   |     \
     *   |      `-- (Optional) Suffix
     *   |
     *   `-- (Optional) Prefix
     * }
     * </pre>
     *
     * @param includeMinor if to include the minor version number in the resulting string representation
     * @param includePatch if to include the patch version number in the resulting string representation
     * @param includeBuild if to include the build number in the resulting string representation
     * @return a string representation of this version
     */
    @NotNull String toString(boolean includeMinor, boolean includePatch, boolean includeBuild);

    /**
     * Returns a mutable copy of this version.
     *
     * @return a mutable copy of this version
     * @see MutableVersion
     */
    default @NotNull MutableVersion mutableCopy() {
        // This always returns a new MutableVersion, even when called on one.
        return new MutableVersion(this);
    }

    @Override
    default int compareTo(@NotNull Version o) {
        // Versions are ordered numerically by major, then minor, patch and build. Prefix and
        // suffix are ignored, so "v1.2" and "1.2-BETA" compare as 0 while equals returns false.
        final int major = getMajor();
        final int minor = getMinor();
        final int patch = getPatch();
        final int build = getBuild();
        final int oMajor = o.getMajor();
        final int oMinor = o.getMinor();
        final int oPatch = o.getPatch();
        final int oBuild = o.getBuild();
        final boolean sameMajor = major == oMajor;
        final boolean sameMinor = minor == oMinor;
        final boolean samePatch = patch == oPatch;
        final boolean sameBuild = build == oBuild;
        // Each check narrows to the first part that differs. For example, 1.2.10 against 1.2.9
        // reaches the patch branch and returns a positive value.
        if (sameMajor && sameMinor && samePatch && sameBuild) {
            return 0;
        }
        if (sameMajor && sameMinor && samePatch) {
            return Integer.compare(build, oBuild);
        }
        if (sameMajor && sameMinor) {
            return Integer.compare(patch, oPatch);
        }
        if (sameMajor) {
            return Integer.compare(minor, oMinor);
        }
        return Integer.compare(major, oMajor);
    }
}
