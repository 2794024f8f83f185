/*
 * Redraws the perl view when the UI thread runs it, after setAdditional posts it.
 */
package de.talnolor.ui.view.perl;

class AdditionalInvalidator implements Runnable {
    final BasePerlView view;

    AdditionalInvalidator(BasePerlView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
