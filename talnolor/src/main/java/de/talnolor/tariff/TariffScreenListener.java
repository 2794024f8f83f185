/*
 * Menu action for the tariff screen. The constructor registers a cancel-kind button on the screen,
 * and pressing that button shows the target screen after the base handling has run.
 */
package de.talnolor.tariff;

import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.ActionPage;

/**
 * Handles the menu button of the tariff screen, which returns to the target screen.
 */
class TariffScreenListener extends ActionPage {
    final TariffScreen screen;
    private final DialogButton tariffPage = new DialogButton("", DialogButton.kindCancel, 1);

    private TalnolorFragment targetScreen = null;

    public TariffScreenListener(TariffScreen scr, TalnolorFragment targetScreen) {
        super(scr.talnolorContext, scr);

        screen = scr;
        this.targetScreen = targetScreen;
        screen.addMenuItem(tariffPage);
    }

    @Override
    public void onAction(DialogButton button, TalnolorFragment fromScreen) {
        super.onAction(button, fromScreen);

        // This is an identity check, so only this listener's own button switches to the target.
        if (button == tariffPage) {
            screen.talnolorContext.getApp().showScreen(targetScreen, targetScreen, 9);
        }
    }
}
