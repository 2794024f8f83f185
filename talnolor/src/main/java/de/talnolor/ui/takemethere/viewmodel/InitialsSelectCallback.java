/*
 * Passes the icon id chosen on the InitialsSelectScreen straight to the edit model's
 * selectInitials.
 */
package de.talnolor.ui.takemethere.viewmodel;

import de.talnolor.ui.takemethere.screen.InitialsSelectListener;

class InitialsSelectCallback implements InitialsSelectListener {
    final MapTakeMeThereItemEditModel owner;

    InitialsSelectCallback(MapTakeMeThereItemEditModel owner) {
        this.owner = owner;
    }

    @Override
    public void onInitialsSelected(String initials) {
        owner.selectInitials(initials);
    }
}
