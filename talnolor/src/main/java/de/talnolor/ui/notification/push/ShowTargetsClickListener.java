/*
 * Click handler that forwards every click to AboBoardingScreen.submitAbo; the clicked view itself
 * is never read.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

class ShowTargetsClickListener implements View.OnClickListener {
    final AboBoardingScreen screen;

    ShowTargetsClickListener(AboBoardingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // Submits the abo from the boarding screen.
        this.screen.submitAbo();
    }
}
