/*
 * Menu handler for the options screen: its constructor registers the commands with the screen, and
 * taps are routed back by object identity.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.framework.ActionListener;
import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;

class OptionsActionCallback implements ActionListener {
    final ConnectionOptionsScreen screen;
    private final DialogButton backCommand;
    private DialogButton resetCommand;

    public OptionsActionCallback(final ConnectionOptionsScreen screen) {
        this.screen = screen;
        backCommand = new DialogButton("", DialogButton.kindCancel, 1);
        // The reset button is always built but joins the menu only when the config enables request
        // option resets, so onAction can only receive it in that case.
        resetCommand = new DialogButton(screen.talnolorContext.getContext().getString(R.string.haf_reset), DialogButton.kindAction, 2);
        screen.addMenuItem(backCommand);
        if (AppConfig.getInstance().isEnableRequestOptionsReset()) {
            screen.addMenuItem(resetCommand);
        }
    }

    @Override
    public void onAction(DialogButton dialogButton, TalnolorFragment showing) {
        if (dialogButton == backCommand) {
            // Back goes through handleBack, which may save, ask for confirmation, or just leave.
            screen.handleBack();
        } else if (dialogButton == resetCommand) {
            screen.optionsPresenter.reset();
        }
    }
}
