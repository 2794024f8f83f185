package de.talnolor.ui.signet;

import android.content.Context;

/**
 * Look of a product signet: colours, paddings, minimum size, margins and corner shape. The
 * fields are set directly by the views and spans that draw signets.
 */
public class SignetStyle {

    public int backgroundColor;
    public int textColor;
    public float paddingLeft;
    public float paddingRight;
    public float paddingTop;
    public float paddingBottom;
    public float minWidth;
    public float minHeight;
    public int marginRight;
    public int marginTop;
    public boolean rounded = true;
    public float cornerRadius;

    public SignetStyle(Context context, int backgroundColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = 0xFFFFFFFF;
        float density = context.getResources().getDisplayMetrics().density;
        this.paddingLeft = 4 * density;
        this.paddingRight = 4 * density;
        this.paddingTop = 1 * density;
        this.paddingBottom = 1 * density;
        this.minWidth = 24 * density;
        this.minHeight = 16 * density;
        this.cornerRadius = 3 * density;
    }
}
