/*
 * Takes the text from the icon text editor and sets it on the edit model. Null or empty text is
 * ignored, so the current icon text is kept.
 */
package de.talnolor.ui.takemethere.viewmodel;

import de.talnolor.ui.takemethere.screen.IconTextListener;

class IconTextEditCallback implements IconTextListener {
    final MapTakeMeThereItemEditModel owner;

    IconTextEditCallback(MapTakeMeThereItemEditModel owner) {
        this.owner = owner;
    }

    @Override
    public void onIconTextChanged(String text) {
        if (text != null && text.length() > 0) {
            owner.setIconText(text);
        }
    }
}
