/*
 * Builds a vertical stack of icon, name and result text in code, centered horizontally. setData
 * chooses between the add tile and a destination. It shows the result line only for valid data
 * whose connection has a departure stop. clear hides that line again but keeps the icon, name and
 * data. setIconAndName sets the icon and name directly without any data, which is how
 * TakeMeThereView fills its tiles.
 */
package de.talnolor.ui.takemethere.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.Connection2;
import de.talnolor.data.DateTime;
import de.talnolor.data.takemethere.TakeMeThereData;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.utils.TakeMeThereIconFactory;

/**
 * One tile of the take-me-there module: the icon and name of a destination (or the "add" tile
 * when the data holds no item), and the departure of the next connection there once it is found.
 */
public class TakeMeThereResultView extends LinearLayout {

    /**
     * Null until setData is called, and stays null for tiles filled through setIconAndName.
     */
    private TakeMeThereData data;
    private final ImageView iconView;
    private final TextView nameView;
    private final TextView resultView;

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
        resultView = new TextView(context);
        resultView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(iconView);
        addView(nameView);
        addView(resultView);
    }

    public void setData(TakeMeThereData data) {
        this.data = data;
        // Null data and data without an item both give the add tile.
        TakeMeThereItem item = data != null ? data.getItem() : null;
        if (item == null) {
            iconView.setImageResource(R.drawable.haf_ic_add);
            nameView.setText(R.string.haf_takemethere_add);
        } else {
            iconView.setImageDrawable(new TakeMeThereIconFactory(getContext()).getIcon(item));
            nameView.setText(item.getName());
        }
        // Invalid data hides the result even if a result is stored.
        Connection2 result = data != null && data.isValid() ? data.getResult() : null;
        if (result != null && result.getDepartureStop() != null) {
            // The shown time combines the connection's date, or today's date when it has none,
            // with the departure stop's departure time.
            resultView.setText(new DateTime(result.getDate() != null ? result.getDate().getDate() : new DateTime().getDate(),
                    result.getDepartureStop().getDepartureTime()).format());
            resultView.setVisibility(VISIBLE);
        } else {
            resultView.setText(null);
            resultView.setVisibility(GONE);
        }
        // The content description follows the visible name, so the add tile reads the add text.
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
        resultView.setText(null);
        resultView.setVisibility(GONE);
    }
}
