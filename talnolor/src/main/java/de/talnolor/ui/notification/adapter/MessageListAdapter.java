/*
 * Supplies one row view per Message to a CustomListAdapter host, building a fresh MessageView for
 * each position and inflating a placeholder layout when the host asks for an empty view. The list
 * is held by reference, so getItemCount always reports its current size.
 */
package de.talnolor.ui.notification.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.notification.view.MessageView;
import de.talnolor.ui.notification.viewmodel.Message;

import java.util.List;

public class MessageListAdapter extends CustomListAdapter {

    private final Context context;
    private final List<Message> messages;


    public MessageListAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
    }


    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Nullable
    @Override
    public View createEmptyView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.haf_view_push_no_messages, parent, false);
    }

    @Override
    public View getView(int position, ViewGroup group) {
        // A new view is built on every call; no view is reused.
        MessageView msgView = new MessageView(context);
        msgView.setMessage(messages.get(position));
        return msgView;
    }
}
