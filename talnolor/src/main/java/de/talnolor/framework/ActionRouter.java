/*
 * Registers each pressed button as a menu item on the host SelectionFragment, then shows the app's
 * home screen when the button equals the host's current item, and otherwise passes the press to
 * the fallback listener.
 */
package de.talnolor.framework;

class ActionRouter implements ActionListener {
    final SelectionFragment host;
    final ActionListener fallback;

    ActionRouter(SelectionFragment host, ActionListener fallback) {
        this.host = host;
        this.fallback = fallback;
    }

    @Override
    public void onAction(DialogButton button, TalnolorFragment fragment) {
        host.addMenuItem(button);
        if (button.equals(host.currentItem)) {
            host.talnolorContext.getApp().showScreen(host.talnolorContext.getApp().getHomeScreen());
        } else {
            fallback.onAction(button, fragment);
        }
    }
}
