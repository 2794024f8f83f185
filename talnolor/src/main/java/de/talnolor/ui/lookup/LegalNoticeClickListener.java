package de.talnolor.ui.lookup;

import android.view.View;

/**
 * A click on the view it is set on asks the model of the given AboutScreen to show the legal
 * notice.
 */
class LegalNoticeClickListener implements View.OnClickListener {
    final AboutScreen screen;

    LegalNoticeClickListener(AboutScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.model.showLegalNotice();
    }
}
