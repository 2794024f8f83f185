/*
 * Builds the presenter for the options screen, which is always the connection options form because
 * the mode argument is never read.
 */
package de.talnolor.ui.planner.options;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.request.connection.ConnectionRequestParams;
import de.talnolor.framework.TalnolorFragment;

public class OptionsPresenterFactory {

    public static OptionsPresenter create(AppEnvironment environment, TalnolorFragment screen, ConnectionRequestParams options, OptionsMode mode) {
        return new ConnectionOptionsUi(environment, screen, options);
    }
}
