/*
 * Hands one check box's change to ProductGroupsScreen.setProductChecked, together with the group
 * mask that was fixed when the listener was made.
 */
package de.talnolor.ui.options;

import android.widget.CompoundButton;

class ProductGroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ProductGroupsScreen screen;
    final int groupMask;

    ProductGroupCheckListener(ProductGroupsScreen screen, int groupMask) {
        this.screen = screen;
        this.groupMask = groupMask;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        screen.setProductChecked(groupMask, isChecked);
    }
}
