/*
 * Menu handler for the options screen. It registers a cancel-kind item and, when options reset is
 * enabled in the config, a reset item. Taps on the first run the screen's accept logic, and taps
 * on the second reset the edited options.
 */
package de.talnolor.ui.stationtable.screen;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.framework.ActionListener;
import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;

class OptionsActionListener implements ActionListener {

    final StationTableOptionsScreen screen;
    private final DialogButton resetAction;
    private DialogButton resetButton;

    public OptionsActionListener(StationTableOptionsScreen parent) {
        this.screen = parent;
        // Both buttons are kept as fields because onAction identifies the tapped item by
        // reference.
        resetAction = new DialogButton("", DialogButton.kindCancel, 1);
        resetButton = new DialogButton(
                screen.talnolorContext.getContext().getString(R.string.haf_reset),
                DialogButton.kindAction, 2);
        parent.addMenuItem(resetAction);
        if (AppConfig.getInstance().isEnableRequestOptionsReset()) {
            parent.addMenuItem(resetButton);
        }


    }

    @Override
    public void onAction(DialogButton button, TalnolorFragment fragment) {
        // handleAccept either applies the options and leaves, or first asks before discarding
        // changes.
        if (button == resetAction) {
            screen.handleAccept();
        } else if (button == resetButton) {
            // copy before reset
            StationBoardRequest current = screen.optionsHelper.getRequest();
            // Only station, time and direction carry over; every other option goes back to the
            // values of a new request. Only the options adapter sees this change until
            // applyOptions writes it to the holder.
            StationBoardRequest request = new StationBoardRequest(current.getStation(),current.getTime(),current.isDeparture());
            screen.optionsHelper.setRequest(request);
        }
    }
}
