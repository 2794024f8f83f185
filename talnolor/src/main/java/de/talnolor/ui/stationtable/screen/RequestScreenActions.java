/*
 * Creates the request screen's menu items in the constructor and dispatches taps on them in
 * onAction. AppConfig flags, read once at construction, decide which clear item is added and
 * whether an options item is added. The handlers act directly on the screen's request, helpers and
 * picker, then call refreshAll so the inputs match the new state.
 */
package de.talnolor.ui.stationtable.screen;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.ActionPage;

class RequestScreenActions extends ActionPage {

    final StationTableRequestScreen screen;
    private DialogButton emptyAction;
    private DialogButton clearAction;
    private DialogButton clearCompleteAction;
    private DialogButton optionsAction;

    public RequestScreenActions(StationTableRequestScreen requestScreen) {
        super(requestScreen.talnolorContext, requestScreen);
        // Unlike the other items, this one is added in every configuration. Tapping it calls
        // showScreen with no target screen.
        emptyAction = new DialogButton("", DialogButton.kindCancel, 1);
        this.screen = requestScreen;
        clearAction = new DialogButton(screen.talnolorContext.getContext().getString(R.string.haf_action_clear_input),
                DialogButton.kindBack, 9);
        clearCompleteAction = new DialogButton(screen.talnolorContext.getContext().getString(R.string.haf_action_clear_input), DialogButton.kindBack, 9);
        optionsAction = new DialogButton(screen.talnolorContext.getContext().getString(R.string.haf_options),
                DialogButton.kindAction, 1);

        requestScreen.addMenuItem(emptyAction);

        // Both flags default to true, so by default clearAction is the item added. The two clear
        // items share label, kind and id and differ only in what onAction does with them.
        if (AppConfig.getInstance().getBoolean("STATIONTABLE_REQUEST_RESET_INPUT", true)) {
            if (AppConfig.getInstance().getBoolean("RESET_INPUT_COMPLETE", true)) {
                requestScreen.addMenuItem(clearAction);
            } else {
                requestScreen.addMenuItem(clearCompleteAction);
            }
        }
        // This is the opposite case of the in-screen options text button. The menu item is added
        // only when options are enabled and not shown inside the screen.
        if (!AppConfig.getInstance().isDisableStationTableRequestOptions()
                && !AppConfig.getInstance().getBoolean("REQUEST_OPTIONS_IN_SCREEN", false)) {
            requestScreen.addMenuItem(optionsAction);
            optionsAction.setImageResId(R.drawable.haf_action_settings);
        }
    }

    @Override
    public void onAction(DialogButton button, TalnolorFragment fragment) {
        // The ActionPage base gets every tap first. The checks below compare by reference against
        // the items created in the constructor.
        super.onAction(button, fragment);
        if (button == emptyAction) {
            screen.talnolorContext.getApp().showScreen(null, screen, 9);
        } else if (button == clearAction) {
            // Replacing the whole request also drops every option. setRequest then rebuilds the
            // helpers and refreshes the menu.
            StationBoardRequest request = new StationBoardRequest(null, null,
                    true);
            screen.setRequest(request);
            screen.refreshAll();
        } else if (button == clearCompleteAction) {
            // This variant resets station, direction and time one by one on the existing request,
            // so its other options are kept.
            screen.locationPicker.setLocation(null, 100);
            screen.departureHelper.setDeparture(true);
            screen.requestHelper.setTime(null);
            screen.refreshAll();
        } else if (button == optionsAction) {
            // show options screen
            StationTableOptionsScreen sc =
                    new StationTableOptionsScreen(screen.talnolorContext, screen, screen);
            screen.talnolorContext.getApp().showScreen(sc, screen, 7);
        }
    }
}
