package de.talnolor.ui.planner.options;

import android.view.ViewGroup;

import de.talnolor.data.request.connection.ConnectionRequestParams;

/**
 * Builds and runs the option controls of the options screen on a working copy of the options.
 */
public interface OptionsPresenter {

    String getTitle();

    /**
     * @param parent the screen's view the controls are placed in
     * @return the view holding the controls
     */
    ViewGroup createView(ViewGroup parent);

    void onScreenResumed();

    /**
     * Puts the edited options back to their defaults.
     */
    void reset();

    /**
     * @return the edited options
     */
    ConnectionRequestParams getOptions();
}
