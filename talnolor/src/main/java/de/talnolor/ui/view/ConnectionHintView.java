/*
 * Compound view that inflates the connection hint layout into itself and lets callers set the hint
 * text from a resource id and the date from a DateTime.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.utils.DateFormatStyle;
import de.talnolor.utils.TalnolorTextFormatter;

/**
 * displays a connection hint and the date of the currently loaded connections
 */

public class ConnectionHintView extends RelativeLayout {

    private TextView hintView;
    private TextView dateView;

    public ConnectionHintView(Context context) {
        super(context);
        init();
    }

    public ConnectionHintView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public ConnectionHintView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    protected void init() {
        // Making the whole view focusable lets it take focus as a single element.
        setFocusable(true);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_hint_connection, this, true);
        dateView = (TextView) findViewById(R.id.text_connection_date);
        hintView = (TextView) findViewById(R.id.text_connection_hint);
    }

    public void setDateText(DateTime dateTime) {
        // Both setters do nothing when the inflated layout has no view with the expected id.
        if(dateView != null) {
            // The date is formatted by formatDateWithStyle with the flag true and
            // DateFormatStyle.NORMAL.
            dateView.setText(TalnolorTextFormatter.formatDateWithStyle(getContext(), dateTime, true, DateFormatStyle.NORMAL));
        }
    }

    public void setHintText(int resId) {
        if(hintView != null) {
            hintView.setText(resId);
        }
    }
}
