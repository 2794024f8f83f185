/*
 * An error ends the loading state and shows the message in the list screen. On success, a loaded
 * journey is passed to a new RequestCallback as its result. Without a journey, only the
 * container's content and menu are updated.
 */
package de.talnolor.ui.lookup;

import de.talnolor.data.request.RequestError;

/**
 * Shows the loaded stops, or the error in place of them.
 */
class JourneyLoadedTask implements Runnable {
    final ScreenContainer container;
    final RequestError error;

    JourneyLoadedTask(ScreenContainer container, RequestError error) {
        this.container = container;
        this.error = error;
    }

    @Override
    public void run() {
        if (error != null) {
            container.setLoading(false);
            container.listScreen.showError(error);
        } else if (container.journey != null) {
            new RequestCallback(container).onResult(container.journey);
        } else {
            container.updateContent();
            container.updateMenu();
        }
    }
}
