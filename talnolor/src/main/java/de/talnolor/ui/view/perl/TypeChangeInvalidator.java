/*
 * Redraws the perl view when the UI thread runs it, after setPerlType posts it.
 */
package de.talnolor.ui.view.perl;

class TypeChangeInvalidator implements Runnable {
    final BasePerlView view;

    TypeChangeInvalidator(BasePerlView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
