/*
 * Click listener bound to one existing TakeMeThereItem; a click opens that same item in the
 * screen's editor, the path the add listener uses for new items.
 */
package de.talnolor.ui.takemethere.screen;

import android.view.View;

import de.talnolor.data.takemethere.TakeMeThereItem;

class EditItemClickListener implements View.OnClickListener {
    final TakeMeThereScreen screen;
    final TakeMeThereItem item;

    EditItemClickListener(TakeMeThereScreen screen, TakeMeThereItem item) {
        this.screen = screen;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        screen.edit(item);
    }
}
