package de.talnolor.ui.takemethere.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.takemethere.TakeMeThereData;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.utils.TakeMeThereIconFactory;

/**
 * One tile of the take-me-there module: the icon and name of a destination (or the "add" tile
 * when the data holds no item).
 */
public class TakeMeThereResultView extends LinearLayout {

    private TakeMeThereData data;
    private final ImageView iconView;
    private final TextView nameView;

    public TakeMeThereResultView(Context context) {
        this(context, null);
    }

    public TakeMeThereResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(iconView);
        addView(nameView);
    }

    public void setData(TakeMeThereData data) {
        this.data = data;
        TakeMeThereItem item = data != null ? data.getItem() : null;
        if (item == null) {
            iconView.setImageResource(R.drawable.haf_ic_add);
            nameView.setText(R.string.haf_takemethere_add);
        } else {
            iconView.setImageDrawable(new TakeMeThereIconFactory(getContext()).getIcon(item));
            nameView.setText(item.getName());
        }
        setContentDescription(nameView.getText());
    }

    final void setIconAndName(Drawable icon, CharSequence name) {
        iconView.setImageDrawable(icon);
        nameView.setText(name);
        setContentDescription(name);
    }

    public TakeMeThereData getData() {
        return data;
    }

    /**
     * Shows the destination again without a loaded result.
     */
    public void clear() {
        setData(data);
    }
}
