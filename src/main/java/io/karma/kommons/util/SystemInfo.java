/*
 * Reports the host OS, CPU architecture and memory from JVM system properties and Runtime. The OS
 * name and architecture are read and lowercased once when the class loads, and every test is a
 * substring or exact match on them. The identifier methods try the tests in a fixed order and
 * return the first hit. Platform wraps the OS tests as an enum, which CLI uses to pick a shell.
 */
package io.karma.kommons.util;

import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

@API(status = API.Status.STABLE)
public final class SystemInfo {
    /**
     * Locale.ROOT keeps the lowercasing stable under locales with special case rules.
     */
    private static final String osName = System.getProperty("os.name").toLowerCase(Locale.ROOT);
    private static final String arch = System.getProperty("os.arch").toLowerCase(Locale.ROOT);
    private static final Runtime runtime = Runtime.getRuntime();

    private SystemInfo() {
    }

    // region Architecture specifics

    public static boolean isARM() {
        return arch.contains("armv7");
    }

    public static boolean isARM64() {
        return arch.contains("aarch64");
    }

    public static boolean isX86() {
        // 32-bit x86 alone, which JVMs name "x86" or "i386" to "i686".
        return arch.equals("x86") || arch.matches("i[3-6]86");
    }

    public static boolean isAMD64() {
        // 64-bit x86, under each of the names JVMs give it.
        return arch.contains("amd64") || arch.contains("x86_64") || arch.contains("x86-64");
    }

    public static boolean isMIPS() {
        return arch.contains("mips");
    }

    public static boolean isMIPS64() {
        return arch.contains("mips64");
    }

    public static boolean isPPC64() {
        return arch.contains("ppc64");
    }

    public static boolean isSparc() {
        return arch.contains("sparcv9");
    }

    public static boolean isIA64() {
        return arch.contains("ia64");
    }
    // endregion

    // region OS specifics

    public static boolean isWindows() {
        return osName.contains("win");
    }

    public static boolean isMac() {
        return osName.contains("mac") || osName.contains("osx");
    }

    /**
     * AIX hosts count here too, so getPlatformIdentifier reports them as "linux".
     */
    public static boolean isUnix() {
        return osName.contains("nix") || osName.contains("nux") || osName.contains("aix");
    }

    public static boolean isSolaris() {
        return osName.contains("solaris");
    }
    // endregion

    public static boolean is64Bit() {
        // Sparc counts only in its sparcv9 form; an architecture none of these tests recognizes
        // gives false.
        return isARM64() || isAMD64() || isMIPS64() || isPPC64() || isSparc() || isIA64();
    }

    @NotNull
    public static String getPlatformIdentifier() {
        if (isWindows()) {
            return "windows";
        }
        if (isMac()) {
            return "macos";
        }
        if (isSolaris()) {
            return "solaris";
        }
        if (isUnix()) {
            return "linux";
        }
        return "unknown";
    }

    @NotNull
    public static String getPlatformArchitecture() {
        // arm is tested before arm64, but they match different strings ("armv7" and "aarch64"), so
        // the order doesn't change the result.
        if (isARM()) {
            return "arm";
        }
        if (isARM64()) {
            return "arm64";
        }
        // mips64 is tested first, because isMIPS also matches it.
        if (isMIPS64()) {
            return "mips64";
        }
        if (isMIPS()) {
            return "mips";
        }
        if (isX86()) {
            return "x86";
        }
        if (isAMD64()) {
            return "x64";
        }
        if (isPPC64()) {
            return "ppc64";
        }
        if (isSparc()) {
            return "sparc";
        }
        if (isIA64()) {
            return "ia64";
        }
        return "unknown";
    }

    @NotNull
    public static String getPlatformPair() {
        return String.format("%s-%s", getPlatformIdentifier(), getPlatformArchitecture());
    }

    @NotNull
    public static String getLibraryNamePrefix() {
        return isWindows() ? "" : "lib";
    }

    @NotNull
    public static String getLibraryExtension() {
        if (isWindows()) {
            return "dll";
        }
        if (isMac()) {
            return "dylib";
        }
        return "so";
    }

    public static long getTotalMemory() {
        // The memory values are bytes of the JVM heap, read fresh on each call.
        return runtime.totalMemory();
    }

    public static long getMaxMemory() {
        return runtime.maxMemory();
    }

    public static long getFreeMemory() {
        return runtime.freeMemory();
    }

    public static long getUsedMemory() {
        // Heap currently allocated minus its free part; these are two separate reads, so the value
        // is approximate if the heap changes between them.
        return runtime.totalMemory() - runtime.freeMemory();
    }

    /**
     * Each constant carries the identifier string and the test that detects it; UNKNOWN's test is
     * always true and it serves as the fallback.
     */
    public enum Platform {
        UNKNOWN("unknown", () -> true),
        WINDOWS("windows", SystemInfo::isWindows),
        UNIX("linux", SystemInfo::isUnix),
        SOLARIS("solaris", SystemInfo::isSolaris),
        MAC("macos", SystemInfo::isMac);

        /**
         * This order decides which platform wins if more than one test matches; UNKNOWN is left
         * out, so it is used only when none match.
         */
        public static final Platform[] VALID_PLATFORMS = {WINDOWS, UNIX, SOLARIS, MAC};

        private final String name;
        private final BooleanSupplier test;

        Platform(@NotNull String name, @NotNull BooleanSupplier test) {
            this.name = name;
            this.test = test;
        }

        @NotNull
        public static Platform getCurrent() {
            // Runs the tests on each call; the answer can't change during a run because osName is
            // fixed at class load.
            return Arrays.stream(VALID_PLATFORMS).filter(Platform::isCurrent).findFirst().orElse(UNKNOWN);
        }

        @NotNull
        public String getName() {
            return name;
        }

        private boolean isCurrent() {
            return test.getAsBoolean();
        }
    }
}
