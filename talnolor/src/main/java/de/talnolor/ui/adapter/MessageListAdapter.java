package de.talnolor.ui.adapter;

import android.content.Context;

/**
 * Shows the messages of a data element, one plain text row per message.
 */
public class MessageListAdapter<T> extends SimpleAdapter2<T> {

    public MessageListAdapter(Context context, T data) {
        super(context, data);
    }
}
