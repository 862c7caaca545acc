/*
 * Checks SystemInfo's platform naming: the pair is the identifier joined to the architecture by a
 * dash. Each os.name and os.arch combination must map to a pair, a library prefix, a library
 * extension and a Platform name. For each case, describe sets the two properties, loads fresh
 * copies of the classes in a separate class loader and calls them by reflection, so that copy sees
 * only the values set for it.
 */
package io.karma.kommons.util;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SystemInfoTest {
    /**
     * Loads SystemInfo afresh with the given os.name and os.arch, and gives platform pair, library
     * prefix, extension and Platform.getCurrent name.
     */
    private static List<Object> describe(final String os, final String arch) throws Exception {
        // The originals are read before anything changes so finally can put them back.
        final var oldOs = System.getProperty("os.name");
        final var oldArch = System.getProperty("os.arch");
        // The code source location is where SystemInfo's class files are, so the new loader can
        // find them itself.
        final var location = SystemInfo.class.getProtectionDomain().getCodeSource().getLocation();
        // With the platform loader as parent, application classes are not visible through
        // delegation, so SystemInfo is defined anew here instead of reusing the copy the test
        // already loaded.
        try (final var loader = new URLClassLoader(new URL[]{location}, ClassLoader.getPlatformClassLoader())) {
            System.setProperty("os.name", os);
            System.setProperty("os.arch", arch);
            final var info = loader.loadClass(SystemInfo.class.getName());
            // Platform is loaded through the same loader, so getCurrent runs on the fresh copy,
            // and getName is looked up on the returned object's own class.
            final var platform = loader.loadClass(SystemInfo.Platform.class.getName()).getMethod("getCurrent").invoke(null);
            return List.of(info.getMethod("getPlatformPair").invoke(null), info.getMethod("getLibraryNamePrefix").invoke(null),
                    info.getMethod("getLibraryExtension").invoke(null), platform.getClass().getMethod("getName").invoke(platform));
        } finally {
            // Restoring both properties in finally keeps later tests seeing the real platform.
            System.setProperty("os.name", oldOs);
            System.setProperty("os.arch", oldArch);
        }
    }

    @Test
    void describesCurrentPlatformAndMemory() {
        assertEquals(SystemInfo.getPlatformIdentifier() + "-" + SystemInfo.getPlatformArchitecture(),
                SystemInfo.getPlatformPair());
        assertEquals(SystemInfo.getPlatformIdentifier(), SystemInfo.Platform.getCurrent().getName());
        assertNotEquals("unknown", SystemInfo.getPlatformArchitecture());
        assertTrue(SystemInfo.getFreeMemory() > 0);
        // Used memory must be positive and no more than total, and total no more than max.
        assertTrue(SystemInfo.getUsedMemory() > 0);
        assertTrue(SystemInfo.getUsedMemory() <= SystemInfo.getTotalMemory());
        assertTrue(SystemInfo.getTotalMemory() <= SystemInfo.getMaxMemory());
    }

    @Test
    void namesEachPlatform() throws Exception {
        // amd64 maps to x64, and Windows gets an empty library prefix and the dll extension.
        assertEquals(List.of("windows-x64", "", "dll", "windows"), describe("Windows 10", "amd64"));
        assertEquals(List.of("macos-arm64", "lib", "dylib", "macos"), describe("Mac OS X", "aarch64"));
        assertEquals(List.of("linux-mips64", "lib", "so", "linux"), describe("Linux", "mips64"));
        assertEquals(List.of("linux-mips", "lib", "so", "linux"), describe("Linux", "mips"));
        assertEquals(List.of("macos-x64", "lib", "dylib", "macos"), describe("Mac OS X", "x86_64"));
        // i386 maps to x86.
        assertEquals(List.of("linux-x86", "lib", "so", "linux"), describe("Linux", "i386"));
        // An unrecognised OS and architecture both give "unknown", with lib and so as the prefix
        // and extension.
        assertEquals(List.of("unknown-unknown", "lib", "so", "unknown"), describe("Plan9", "z80"));
    }
}
