/*
 * Checks Version parsing, printing, ordering and copying. parse picks a version out of surrounding
 * text into a prefix, four numbers and a suffix. toString can leave parts out, and a mutable copy
 * compares equal to an immutable version with the same parts.
 */
package io.karma.kommons.version;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class VersionTest {
    @Test
    void parsesComparesPrintsAndCopies() {
        // The word before the prefix is dropped, and the build number, absent from the text, comes
        // out as 0.
        final var version = Version.parse("release v1.5.2-BETA").orElseThrow();
        assertEquals(List.of("v", 1, 5, 2, 0, "-BETA"), List.of(version.getPrefix(), version.getMajor(),
                version.getMinor(), version.getPatch(), version.getBuild(), version.getSuffix()));
        assertEquals("v1.5.2.0-BETA", version.toString());
        assertEquals("v1.5-BETA", version.toString(true, false, false));
        assertEquals("v1.2.0-BETA", version.toString(false, true, true));
        assertEquals(Version.of(1, 2, 3, 4), Version.parse("1.2.3.4").orElseThrow());
        assertEquals("2.0.0.0", Version.of(2).toString());
        final var mutable = version.mutableCopy();
        // minor is a public field on the mutable copy, and changing it must leave the source
        // version untouched.
        mutable.minor = 6;
        assertEquals(5, version.getMinor());
        assertTrue(mutable.compareTo(version) > 0);
        final var copy = mutable.copy();
        mutable.minor = 5;
        assertEquals(6, copy.getMinor());
        // Equality is checked both ways and with hashCode, so it depends on the parts and not on
        // the mutable or immutable type.
        assertEquals(version, mutable);
        assertEquals(mutable, version);
        assertEquals(version.hashCode(), mutable.hashCode());
        // get indexes the parts in the order prefix, major, minor, patch, build, suffix and gives
        // each as text, so index 6 is past the end.
        assertEquals("v", ExtensionsKt.get(version, 0));
        assertEquals("2", ExtensionsKt.get(version, 3));
        assertEquals("-BETA", ExtensionsKt.get(version, 5));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> ExtensionsKt.get(version, 6));
    }

    @Test
    void orderingUsesFirstDifferingPartAndBadTextGivesEmpty() {
        assertTrue(Version.of(1, 2, 10).compareTo(Version.of(1, 2, 9)) > 0);
        assertTrue(Version.of(1, 3).compareTo(Version.of(1, 2, 9, 9)) > 0);
        assertTrue(Version.of(1, 9).compareTo(Version.of(2)) < 0);
        assertTrue(Version.of(1, 2, 3, 4).compareTo(Version.of(1, 2, 3, 5)) < 0);
        // The parsed "v" prefix makes no difference, so v1.2 compares equal to 1.2.
        assertEquals(0, Version.parse("v1.2").orElseThrow().compareTo(Version.of(1, 2)));
        assertTrue(Version.parse("no version").isEmpty());
    }
}
