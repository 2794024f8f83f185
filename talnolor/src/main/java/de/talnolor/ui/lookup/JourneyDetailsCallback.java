/*
 * Both outcomes are moved to the UI thread through the container as a JourneyLoadedTask. Success
 * passes a null error, and that null is what tells the task the load succeeded.
 */
package de.talnolor.ui.lookup;

import de.talnolor.data.callback.TaskCallback;
import de.talnolor.data.request.RequestError;

/**
 * The stop sequence of the journey was loaded into it (or failed).
 */
class JourneyDetailsCallback implements TaskCallback {
    final ScreenContainer container;

    JourneyDetailsCallback(ScreenContainer container) {
        this.container = container;
    }

    @Override
    public void onTaskFinished() {
        container.runOnUiThread(new JourneyLoadedTask(container, null));
    }

    @Override
    public void onTaskError(RequestError error) {
        container.runOnUiThread(new JourneyLoadedTask(container, error));
    }
}
