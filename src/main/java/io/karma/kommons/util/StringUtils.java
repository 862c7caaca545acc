/*
 * Character-level string checks and conversions: plain digit and letter tests, seeded random
 * printable text, and conversion between five control characters and their backslash-letter forms.
 */
package io.karma.kommons.util;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@API(status = API.Status.STABLE)
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Accepts only digits plus, when allowed, a single '.' anywhere; there is no sign or exponent,
     * so "-1" fails while "1.", ".5" and even "." pass. Character.isDigit also accepts non-ASCII
     * digits.
     */
    public static boolean isNumeric(@Nullable String s, boolean allowFloatingPoint) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        final var chars = s.toCharArray();
        var hasPoint = false;
        for (final var c : chars) {
            if (c == '.') {
                if (hasPoint || !allowFloatingPoint) {
                    return false;
                }
                hasPoint = true;
            } else if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each char is tested alone, so a letter outside the Basic Multilingual Plane, stored as a
     * surrogate pair, fails.
     */
    public static boolean isAlpha(@Nullable String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        final var chars = s.toCharArray();
        for (final var c : chars) {
            if (!Character.isAlphabetic(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the whole string is letters or the whole string is a number; "a1" is neither, so
     * it gives false.
     */
    public static boolean isAlphaNumeric(@Nullable String s) {
        return isAlpha(s) || isNumeric(s, true);
    }

    @NotNull
    public static String random(int length, long seed) {
        final var random = new Random(seed);
        final var bytes = new byte[length];
        for (var i = 0; i < length; i++) {
            // '~' - '!' is 93, so nextInt yields 0 to 92 and each byte is 33 ('!') to 125 ('}'),
            // all ASCII, which makes the UTF-8 decode one char per byte.
            bytes[i] = (byte) ('!' + random.nextInt('~' - '!'));
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Nullable
    public static String unescape(@Nullable String s) {
        if (s == null || s.isEmpty()) {
            return null;
        }
        final var builder = new StringBuilder();
        final var numChars = s.length();
        for (var idx = 0; idx < numChars; idx++) {
            final var currentChar = s.charAt(idx);
            switch (currentChar) {
                case '\b' -> builder.append("\\b");
                case '\t' -> builder.append("\\t");
                case '\n' -> builder.append("\\n");
                case '\f' -> builder.append("\\f");
                case '\r' -> builder.append("\\r");
                default -> builder.append(currentChar);
            }
        }
        return builder.toString();
    }

    @Nullable
    public static String escape(@Nullable String s) {
        if (s == null || s.isEmpty()) {
            return null;
        }
        final var builder = new StringBuilder();
        final var numChars = s.length();
        // The last index that still has a following char, so a backslash at the very end is copied
        // as it is.
        final var maxLookaheadIdx = numChars - 2;
        var skipNext = false;
        for (var idx = 0; idx < numChars; idx++) {
            if (skipNext) {
                skipNext = false;
            } else {
                final var currentChar = s.charAt(idx);
                if (currentChar == '\\' && idx <= maxLookaheadIdx) {
                    switch (s.charAt(idx + 1)) {
                        case 'b' -> {
                            builder.append('\b');
                            skipNext = true;
                            // continue skips the plain append below, and skipNext drops the letter
                            // on the next pass, so the four chars x, backslash, n, y become 'x', a
                            // newline and 'y'.
                            continue;
                        }
                        case 't' -> {
                            builder.append('\t');
                            skipNext = true;
                            continue;
                        }
                        case 'n' -> {
                            builder.append('\n');
                            skipNext = true;
                            continue;
                        }
                        case 'f' -> {
                            builder.append('\f');
                            skipNext = true;
                            continue;
                        }
                        case 'r' -> {
                            builder.append('\r');
                            skipNext = true;
                            continue;
                        }
                    }
                }
                // Reached for ordinary chars and for a backslash not followed by one of the five
                // letters; that backslash is kept and its next char is copied on the next pass.
                builder.append(currentChar);
            }
        }
        return builder.toString();
    }
}
