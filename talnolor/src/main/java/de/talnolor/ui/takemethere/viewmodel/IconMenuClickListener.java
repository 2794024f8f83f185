package de.talnolor.ui.takemethere.viewmodel;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import de.talnolor.android.R;

/**
 * The ways to set the icon of a destination: photo, picture from the gallery, initials, or an
 * own text.
 */
class IconMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    final MapTakeMeThereItemEditModel owner;

    IconMenuClickListener(MapTakeMeThereItemEditModel owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_tmt_icon_photo) {
            owner.takePhotoOrRequestPermission();
        } else if (id == R.id.menu_tmt_icon_gallery) {
            owner.pickImageFromGallery();
        } else if (id == R.id.menu_tmt_icon_initials) {
            owner.showNameSelection();
        } else if (id == R.id.menu_tmt_icon_text) {
            owner.openInitialsEditor();
        } else {
            return false;
        }
        return true;
    }
}
