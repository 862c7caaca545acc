package io.karma.kommons.awt;

import io.karma.kommons.function.Functions;

import java.awt.Desktop;
import java.net.URI;

import org.apiguardian.api.API;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * @apiNote Utilities related to the {@link Desktop} class.
 */
@API(status = STABLE)
public final class DesktopUtils {
    public static final boolean IS_DESKTOP_SUPPORTED;
    public static final @Nullable Desktop DESKTOP;

    private DesktopUtils() {
    }

    /**
     * Open a uri in the default webbrowser.
     *
     * @param url URL string.
     */
    public static void openBrowser(final @Nullable String url) {
        // A null url or an unsupported desktop returns quietly rather than throwing.
        if (url == null || !IS_DESKTOP_SUPPORTED) {
            return;
        }
        // A malformed url or a failed browse goes to the default error handler of tryDo and is not
        // rethrown to the caller.
        Functions.tryDo(() -> DESKTOP.browse(new URI(url)));
    }

    /**
     * Static initializer function.
     */
    static {
        // Both fields are set once here, so a change in desktop support after class loading is
        // never seen.
        IS_DESKTOP_SUPPORTED = Desktop.isDesktopSupported();
        // Asked for only where supported, since getDesktop throws on a headless machine; null
        // otherwise.
        DESKTOP = IS_DESKTOP_SUPPORTED ? Desktop.getDesktop() : null;
    }
}
