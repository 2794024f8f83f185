/*
 * Redraws the perl view when the UI thread runs it, after setPerlColorNormal posts it.
 */
package de.talnolor.ui.view.perl;

class NormalColorInvalidator implements Runnable {
    final BasePerlView view;

    NormalColorInvalidator(BasePerlView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
