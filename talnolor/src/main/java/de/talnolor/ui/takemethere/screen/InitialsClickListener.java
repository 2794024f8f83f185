/*
 * Click listener for one initials choice; a click passes its fixed string to the screen's select
 * method.
 */
package de.talnolor.ui.takemethere.screen;

import android.view.View;

class InitialsClickListener implements View.OnClickListener {
    final InitialsSelectScreen screen;
    final String initials;

    InitialsClickListener(InitialsSelectScreen screen, String initials) {
        this.screen = screen;
        this.initials = initials;
    }

    @Override
    public void onClick(View v) {
        screen.select(initials);
    }
}
