/*
 * Acts as the menu listener for the channels screen. On construction it adds one extra button to
 * that screen's menu. When that button is pressed, it hides the soft keyboard and opens the parent
 * screen it was given.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.framework.ActionListener;
import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.AppHelper;

class PushChannelListener implements ActionListener {

    final PushChannelsScreen screen;
    private TalnolorFragment parentScreen;
    private DialogButton newChannel;
    public PushChannelListener(PushChannelsScreen screen, TalnolorFragment parentScreen) {

        this.screen = screen;
        this.parentScreen = parentScreen;

        // Building this listener changes the screen's menu as a side effect, and onAction
        // recognises the button only by reference identity.
        newChannel = new DialogButton("", DialogButton.kindCancel, 1);
        screen.addMenuItem(newChannel);
    }

    @Override
    public void onAction(DialogButton button, TalnolorFragment act) {

        if (button == newChannel) {
            AppHelper.hideSoftInput(screen.getContext(), screen.container);
            screen.talnolorContext.getApp().openScreen(parentScreen, parentScreen, 9);
        }
    }

}
