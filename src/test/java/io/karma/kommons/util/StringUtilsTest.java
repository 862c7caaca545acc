/*
 * Checks StringUtils' character-class tests, its seeded random strings and the escape/unescape
 * pair. Here unescape turns control characters into backslash sequences and escape turns those
 * back.
 */
package io.karma.kommons.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class StringUtilsTest {
    @Test
    void classifiesRandomisesAndEscapes() {
        // The boolean allows one decimal point; with false, "12.5" is rejected.
        assertTrue(StringUtils.isNumeric("12.5", true));
        assertFalse(StringUtils.isNumeric("12.5", false));
        assertTrue(StringUtils.isAlpha("abc"));
        assertTrue(StringUtils.isAlphaNumeric("abc"));
        assertTrue(StringUtils.isAlphaNumeric("42"));
        final var random = StringUtils.random(200, 7);
        assertEquals(random, StringUtils.random(200, 7));
        assertNotEquals(random, StringUtils.random(200, 8));
        assertEquals(200, random.length());
        // Each character of the random string must lie in the range '!' to '}'.
        assertTrue(random.chars().allMatch(c -> c >= '!' && c <= '}'));
        final var raw = "a\bb\tc\nd\fe\rf";
        assertEquals("a\\bb\\tc\\nd\\fe\\rf", StringUtils.unescape(raw));
        assertEquals(raw, StringUtils.escape(StringUtils.unescape(raw)));
    }

    @Test
    void rejectsBadInputAndKeepsUnknownEscapes() {
        assertFalse(StringUtils.isNumeric("1.2.3", true));
        // A leading minus sign does not count as numeric.
        assertFalse(StringUtils.isNumeric("-1", true));
        assertFalse(StringUtils.isNumeric(null, true));
        assertFalse(StringUtils.isAlpha("ab1"));
        assertFalse(StringUtils.isAlpha(""));
        assertFalse(StringUtils.isAlphaNumeric("a-b"));
        // Only known sequences are converted: \x and a lone trailing backslash stay as written,
        // while \n becomes a newline.
        assertEquals("\\x\n\\", StringUtils.escape("\\x\\n\\"));
        // Empty input gives null, not an empty string.
        assertNull(StringUtils.escape(""));
        assertNull(StringUtils.unescape(null));
    }
}
