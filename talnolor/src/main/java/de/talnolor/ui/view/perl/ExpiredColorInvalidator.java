/*
 * Redraws the perl view when the UI thread runs it, after setPerlColorExpired posts it.
 */
package de.talnolor.ui.view.perl;

class ExpiredColorInvalidator implements Runnable {
    final BasePerlView view;

    ExpiredColorInvalidator(BasePerlView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
