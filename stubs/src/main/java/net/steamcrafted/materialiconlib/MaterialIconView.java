// Stand-in for steamcrafted's MaterialIconView (net.steamcrafted.materialiconlib): an ImageView showing the icon's plain solid placeholder shape.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class MaterialIconView extends ImageView {

    private MaterialDrawableBuilder.IconValue icon;

    public MaterialIconView(Context context) {
        super(context);
    }

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIcon(MaterialDrawableBuilder.IconValue iconValue) {
        icon = iconValue;
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        setImageDrawable(iconValue == null ? null : MaterialDrawableBuilder.placeholder(iconValue, size));
    }

    public MaterialDrawableBuilder.IconValue getIcon() {
        return icon;
    }
}
