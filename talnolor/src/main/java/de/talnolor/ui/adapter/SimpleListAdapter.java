package de.talnolor.ui.adapter;

import android.content.Context;

/**
 * Plain message adapter for a list element such as a connection list.
 */
public class SimpleListAdapter<T> extends SimpleAdapter2<T> {

    public SimpleListAdapter(Context context, T data) {
        super(context, data);
    }
}
