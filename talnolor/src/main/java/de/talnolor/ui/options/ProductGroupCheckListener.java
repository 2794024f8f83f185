package de.talnolor.ui.options;

import android.widget.CompoundButton;

class ProductGroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ProductsOnlyOptionsScreen<?> screen;
    final int groupMask;

    ProductGroupCheckListener(ProductsOnlyOptionsScreen<?> screen, int groupMask) {
        this.screen = screen;
        this.groupMask = groupMask;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        screen.setProductChecked(groupMask, isChecked);
    }
}
