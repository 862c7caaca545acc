package io.karma.kommons.awt;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Consumer;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * @apiNote MouseAdapter implementation that invokes a callback on mouse click events.
 */
@API(status = STABLE)
public final class ClickListener extends MouseAdapter {
    /**
     * Every click event reaches this callback unfiltered, so button and click-count checks belong
     * to the callback itself.
     */
    private final Consumer<MouseEvent> callback;

    /**
     * @param callback Consumer representing the callback.
     */
    public ClickListener(final @NotNull Consumer<MouseEvent> callback) {
        this.callback = callback;
    }

    /**
     * @param e MouseEvent.
     */
    @Override
    public void mouseClicked(final @NotNull MouseEvent e) {
        // Runs on whatever thread delivers the event, so a slow callback holds up later events for
        // the component.
        callback.accept(e);
    }
}
