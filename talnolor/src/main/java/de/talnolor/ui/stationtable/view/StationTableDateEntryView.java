/*
 * Text row for a date label: each constructor calls init to set the padding and a 14sp text size.
 * setDate puts the same string into the text and the content description, so screen readers
 * announce the date.
 */
package de.talnolor.ui.stationtable.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import de.talnolor.android.R;

/**
 * Date label row of a station table.
 */
public class StationTableDateEntryView extends AppCompatTextView {

    public StationTableDateEntryView(Context context) {
        super(context);
        init();
    }

    public StationTableDateEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StationTableDateEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int padding = getResources().getDimensionPixelSize(R.dimen.haf_padding_content);
        // Vertical padding is half the side padding: 16 px gives 16 at the sides and 8 above and
        // below, and an odd 15 gives 7.
        setPadding(padding, padding / 2, padding, padding / 2);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    public void setDate(String date) {
        setText(date);
        setContentDescription(date);
    }
}
