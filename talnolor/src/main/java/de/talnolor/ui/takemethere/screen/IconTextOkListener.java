/*
 * OK button listener of IconTextEditScreen; a click finishes the screen, which also reports the
 * entered text.
 */
package de.talnolor.ui.takemethere.screen;

import android.view.View;

class IconTextOkListener implements View.OnClickListener {
    final IconTextEditScreen screen;

    IconTextOkListener(IconTextEditScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.finish();
    }
}
