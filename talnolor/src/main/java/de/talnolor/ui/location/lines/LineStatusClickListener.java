/*
 * Click listener bound to one line status, which it passes to the provider's current callback.
 */
package de.talnolor.ui.location.lines;

import android.view.View;

import de.talnolor.data.linestatus.LineStatus;

class LineStatusClickListener implements View.OnClickListener {
    final LineStatusViewProvider owner;
    private LineStatus line;

    LineStatusClickListener(LineStatusViewProvider owner, LineStatus lineStatus) {
        this.owner = owner;
        line = lineStatus;
    }

    @Override
    public void onClick(View view) {
        // The callback is read from the provider at click time, so a listener set after the views
        // were built still receives clicks. When it is null, the tap does nothing.
        if (owner.clickListener != null) {
            owner.clickListener.onLineClick(view, line);
        }
    }
}
