/*
 * Builds a vertical, clickable, focusable row in code from a 16 sp title and a 14 sp summary. The
 * title takes android:text from the layout attributes, and android:textColor only when it is
 * given. setSummaryText shows or hides the summary and sets the content description to the title
 * alone or to "title, summary". setEnabled passes the state on to both texts.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;

/**
 * Clickable row with a title (android:text) and a summary line below it; the summary is hidden
 * while it is empty.
 */
public class ComplexButton extends LinearLayout {

    protected TextView titleView;
    protected TextView summaryView;

    public ComplexButton(Context context) {
        super(context);
        init(null);
    }

    public ComplexButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ComplexButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setFocusable(true);
        // The minimum height is six times the content padding.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.haf_padding_content) * 6);

        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        summaryView = new TextView(getContext());
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        summaryView.setVisibility(View.GONE);

        if (attrs != null) {
            // The order of this array sets the indexes: 0 is text and 1 is textColor.
            TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.textColor});
            try {
                titleView.setText(a.getText(0));
                // Without textColor the TextView keeps its default color.
                if (a.hasValue(1)) {
                    titleView.setTextColor(a.getColor(1, titleView.getCurrentTextColor()));
                }
            } finally {
                // recycle in finally returns the TypedArray even if reading fails.
                a.recycle();
            }
        }

        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(summaryView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSummaryText(CharSequence text) {
        summaryView.setText(text);
        summaryView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        setContentDescription(TextUtils.isEmpty(text) ? titleView.getText() : titleView.getText() + ", " + text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passing the state on lets the texts show their disabled colors.
        titleView.setEnabled(enabled);
        summaryView.setEnabled(enabled);
    }
}
