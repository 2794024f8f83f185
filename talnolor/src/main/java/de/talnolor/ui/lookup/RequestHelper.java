package de.talnolor.ui.lookup;

import de.talnolor.app.AppEnvironment;
import de.talnolor.trainsearch.screen.TrainSearchRequestScreen;

/**
 * Root screen of the "my train" module: the train search form.
 */
public class RequestHelper extends TrainSearchRequestScreen {

    public RequestHelper(AppEnvironment env) {
        super(env, null);
    }
}
