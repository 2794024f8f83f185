/*
 * Puts one error text into both places that can show it: the note text view and the matrix's error
 * state. Each view is checked for null, so a screen that has only one of them still shows the
 * text.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

/**
 * Shows a message in place of the empty connection list.
 */
class ShowErrorTask implements Runnable {
    final ConnectionOverviewScreen parent;
    final String text;

    ShowErrorTask(final ConnectionOverviewScreen parent, final String text) {
        this.parent = parent;
        this.text = text;
    }

    @Override
    public void run() {
        if (parent.noteTextView != null) {
            parent.noteTextView.setText(text);
            parent.noteTextView.setVisibility(View.VISIBLE);
        }
        if (parent.matrixView != null) {
            parent.matrixView.setErrorText(text);
            parent.matrixView.setErrorVisible(true);
        }
    }
}
