/*
 * Turns each message of the wrapped data into one padded text row, joining the short and long text
 * and coloring it by the message's own color. The row count and the items come from the message
 * access of GenericAdapter.
 */
package de.talnolor.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.Message2;

/**
 * Adapter that shows each message of its data element as one plain text row, without the
 * message tags of the configuration.
 */
public class SimpleAdapter2<T> extends GenericAdapter<T> {

    public SimpleAdapter2(Context context, T data) {
        super(context, data);
    }

    @Override
    public int getCount() {
        return getMessageCount();
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        Message2 message = getItem(position);
        // A position without a message gives no row (null) rather than an empty text view.
        if (message == null) {
            return null;
        }
        TextView view = new TextView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.haf_padding_content);
        view.setPadding(padding, padding, padding, padding);
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(message.getShortText())) {
            text.append(message.getShortText());
        }
        String longText = message.getLongText();
        // The long text is added only when it differs from the short text, so a message whose two
        // texts match shows once. For example, short "Delay" and long "Delay of 5 min" give
        // "Delay: Delay of 5 min". The separator is left out when there is no short text.
        if (!TextUtils.isEmpty(longText) && !longText.equals(message.getShortText())) {
            if (text.length() > 0) {
                text.append(": ");
            }
            text.append(longText);
        }
        view.setText(text);
        int color = message.getColor();
        // A color value of 0 means the message has no color of its own, so the default message
        // text color resource is used instead.
        view.setTextColor(color != 0 ? color : ContextCompat.getColor(context, R.color.haf_message_text));
        return view;
    }
}
