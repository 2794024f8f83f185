/*
 * Registers one cancel-kind menu button on the ticket list screen and handles its click through
 * the app; other buttons go to ActionPage.
 */
package de.talnolor.ticket;

import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.ActionPage;

class TicketScreenListener extends ActionPage {
    final TicketListScreen screen;
    private DialogButton pageTarget = new DialogButton("", DialogButton.kindCancel, 1);
  
    public TicketScreenListener(TicketListScreen scr) {
        super(scr.talnolorContext, scr);
        this.screen = scr;
        screen.addMenuItem(this.pageTarget);
    }
  
    @Override
    public void onAction(DialogButton button, TalnolorFragment source) {
        // super.onButtonClick runs only for other buttons, not for pageTarget.
        if (button == this.pageTarget) {
            // Passes null first and this listener's own screen second, where TariffScreenListener
            // passes its target screen for both.
            screen.talnolorContext.getApp().showScreen(null, screen, 9);
        } else
            super.onAction(button, source);
    }
  }
