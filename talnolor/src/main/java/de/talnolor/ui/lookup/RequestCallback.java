/*
 * Routes the outcome of a journey request to a screen container: errors go to its list screen, and
 * results are stored on the container before content and menu are refreshed.
 */
package de.talnolor.ui.lookup;

import de.talnolor.data.Journey;
import de.talnolor.data.callback.RequestOptions;
import de.talnolor.data.request.RequestError;

class RequestCallback implements RequestOptions {
    final ScreenContainer screen;

    RequestCallback(ScreenContainer container) {
        this.screen = container;
    }

    @Override
    public void onError(RequestError error) {
        screen.listScreen.showError(error);
    }

    @Override
    public void onResult(Journey journey) {
        screen.journey = journey;
        // The list screen gets the journey only when it has no messages or no handler is set;
        // otherwise only the first message text is shown.
        if ((journey.getMessages().size() <= 0) || (screen.messageHandler == null)) {
            screen.listScreen.setJourney(screen.journey);
        } else {
            screen.showMessage(screen.journey.getMessages().get(0).getText());
        }
        screen.updateContent();
        screen.updateMenu();
    }
}
