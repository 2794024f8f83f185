/*
 * Redraws the perl view when the UI thread runs it, after setProgress posts a changed value.
 */
package de.talnolor.ui.view.perl;

class ProgressInvalidator implements Runnable {
    final BasePerlView view;

    ProgressInvalidator(BasePerlView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
