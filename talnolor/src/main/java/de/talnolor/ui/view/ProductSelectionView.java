/*
 * Product filter laid out vertically that lists the groups of the default group array.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import de.talnolor.android.R;

/**
 * Vertical list of check boxes for all product groups of the app.
 */
public class ProductSelectionView extends ProductFilterBar {

    public ProductSelectionView(Context context) {
        super(context);
    }

    public ProductSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        setOrientation(VERTICAL);
        // Runs from the superclass constructor. With Integer.MAX_VALUE as the mask, any group with
        // one of the 31 low bits passes, and because the selection starts at the same value each
        // group starts checked.
        setAvailableProducts(Integer.MAX_VALUE, R.array.haf_prodgroups_default);
    }
}
