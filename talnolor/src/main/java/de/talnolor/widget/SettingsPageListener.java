/*
 * Adds an unlabeled cancel-kind button to the settings page's menu; when that button is actioned,
 * asks the owner's settingsHost to refresh.
 */
package de.talnolor.widget;

import de.talnolor.framework.ActionListener;
import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;

class SettingsPageListener implements ActionListener {

    final WidgetSettingsFragment owner;

    private DialogButton page;


    public SettingsPageListener(WidgetSettingsFragment owner, TalnolorFragment page) {
        this.owner = owner;
        this.page = new DialogButton("", DialogButton.kindCancel, 1);
        page.addMenuItem(this.page);
    }

    @Override
    public void onAction(DialogButton about, TalnolorFragment page) {
        // Identity comparison: only the button created here triggers the refresh.
        if (about == this.page) {
            owner.settingsHost.onRefresh();
        }
    }

}
