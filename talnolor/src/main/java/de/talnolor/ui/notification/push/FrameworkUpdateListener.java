/*
 * Adds a back menu button to the reminder screen when constructed. On any later framework action
 * it returns to the previous screen, but only if the action's button is that same instance; an
 * equal but different DialogButton is ignored.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.framework.ActionListener;
import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;

class FrameworkUpdateListener implements ActionListener {
    final ReminderScreen screen;
    private final DialogButton backButton;

    public FrameworkUpdateListener(ReminderScreen screen) {
        this.screen = screen;
        this.backButton = new DialogButton("", DialogButton.BACK, 1);
        screen.addMenuItem(this.backButton);
    }

    @Override
    public void onAction(DialogButton dialogButton, TalnolorFragment talnolorFragment) {
        if (dialogButton == this.backButton) {
            this.screen.goBack();
        }
    }
}
