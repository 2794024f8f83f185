package de.talnolor.ui.view;

import android.content.Context;
import android.view.View;

import de.talnolor.app.config.messages.MessageTag;
import de.talnolor.data.Message2;

/**
 * Builds the full view of a message (head and long text), e.g. for a dialog.
 */
public class MessageViewFactory extends ItemViewFactory {

    public MessageViewFactory(Context context, boolean clickable) {
        super(context, clickable);
    }

    public View createView(Message2 message) {
        return createView(message, new MessageTag(null));
    }
}
