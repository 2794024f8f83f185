/*
 * Click listener that opens the take-me-there editor with a new TakeMeThereItem, created afresh on
 * each click so separate edits never share one object.
 */
package de.talnolor.ui.takemethere.screen;

import android.view.View;

import de.talnolor.data.takemethere.TakeMeThereItem;

class AddItemClickListener implements View.OnClickListener {
    final TakeMeThereScreen screen;

    AddItemClickListener(TakeMeThereScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.edit(new TakeMeThereItem());
    }
}
