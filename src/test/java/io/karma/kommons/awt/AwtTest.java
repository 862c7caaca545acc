/*
 * Checks the AWT helpers: clicks reach the listener's consumer unchanged, the file filter applies
 * its predicate and rejects null, and opening a browser without a desktop does nothing.
 */
package io.karma.kommons.awt;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

class AwtTest {
    @Test
    void clickListenerForwardsClicks() {
        final var events = new ArrayList<MouseEvent>();
        // A bare anonymous Component is enough as the event source; the other arguments only need
        // to form a valid event.
        final var event = new MouseEvent(new Component() {}, MouseEvent.MOUSE_CLICKED, 0L, 0, 1, 2, 1, false);
        new ClickListener(events::add).mouseClicked(event);
        // assertSame proves the very event object is forwarded, not a copy.
        assertSame(event, events.get(0));
    }

    @Test
    void fileFilterTestsItsPredicateAndRefusesNull() {
        final var filter = new FunctionalFileFilter("Text", f -> f.getName().endsWith(".txt"));
        assertTrue(filter.accept(new File("a.txt")));
        assertFalse(filter.accept(new File("a.png")));
        // The predicate would throw on a null file, so this passes only if the filter handles null
        // itself.
        assertFalse(filter.accept(null));
    }

    @Test
    void openBrowserReturnsQuietlyWithoutDesktop() {
        // Checked before DesktopUtils loads, so a desktop machine never opens a browser here.
        assumeFalse(Desktop.isDesktopSupported());
        assertFalse(DesktopUtils.IS_DESKTOP_SUPPORTED);
        assertNull(DesktopUtils.DESKTOP);
        assertDoesNotThrow(() -> DesktopUtils.openBrowser("https://example.com"));
        // A null URL must also return without an exception.
        assertDoesNotThrow(() -> DesktopUtils.openBrowser(null));
    }
}
