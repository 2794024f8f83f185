/*
 * Check box for a product that can show an icon to the left of its label.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * Check box for one product or product group, with the product's icon before its name.
 */
public class ProductCheckBox extends AppCompatCheckBox {

    public ProductCheckBox(Context context) {
        super(context);
    }

    public ProductCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProductIcon(Drawable icon) {
        if (icon != null) {
            // setCompoundDrawables draws a drawable at its own bounds, so they are set to its
            // intrinsic size first; a null icon removes the left drawable.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        // The gap between icon and text is half the content padding.
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(de.talnolor.android.R.dimen.haf_padding_content) / 2);
        setCompoundDrawables(icon, null, null, null);
    }
}
