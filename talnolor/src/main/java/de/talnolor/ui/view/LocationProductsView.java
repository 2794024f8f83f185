package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.utils.ProductGroupList;

/**
 * Row of the icons of the product groups that serve a location; hidden when there are none.
 */
public class LocationProductsView extends LinearLayout {

    public LocationProductsView(Context context) {
        super(context);
        init();
    }

    public LocationProductsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LocationProductsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setLocation(Location2 location) {
        removeAllViews();
        if (location == null || location.getProductClass() == 0) {
            setVisibility(View.GONE);
            return;
        }
        ProductGroupList groups = new ProductGroupList(getContext(), R.array.haf_prodgroups_default, location);
        int spacing = getResources().getDimensionPixelSize(R.dimen.haf_padding_content) / 2;
        StringBuilder description = new StringBuilder();
        for (int i = 0; i < groups.getCount(); i++) {
            if (groups.getIconKey(i) < 0) {
                continue;
            }
            int iconRes = groups.getIconResId(i);
            if (iconRes == 0) {
                continue;
            }
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(iconRes);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, spacing, 0);
            addView(icon, params);
            if (description.length() > 0) {
                description.append(", ");
            }
            description.append(groups.getName(i));
        }
        setContentDescription(description.toString());
        setVisibility(getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
