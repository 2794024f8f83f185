package de.talnolor.ui.lookup;

import android.widget.CompoundButton;

class ProductCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ProductSelectionScreen<?> screen;
    final int groupMask;

    ProductCheckListener(ProductSelectionScreen<?> screen, int groupMask) {
        this.screen = screen;
        this.groupMask = groupMask;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        screen.setProductChecked(groupMask, isChecked);
    }
}
