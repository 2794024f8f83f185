/*
 * Opens a dialog with more details when a list item is clicked. The item view must carry its
 * Message2 under tag_tagged_message and may carry a MessageTag under tag_tagged_tag. A dialog is
 * built only for a DetailMessage or for a message tagged with the SHORT format, using content from
 * MessageViewFactory.
 */
package de.talnolor.ui.expand;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import de.talnolor.android.R;
import de.talnolor.app.config.messages.MessageFormat;
import de.talnolor.app.config.messages.MessageTag;
import de.talnolor.data.Message2;
import de.talnolor.data.message.DetailMessage;
import de.talnolor.ui.view.ItemClickCallback;
import de.talnolor.ui.view.MessageViewFactory;

/**
 * Shows a {@link AlertDialog} with a given {@link View} containing additional information when the
 * users click on certain alerts.
 */
@SuppressWarnings("WeakerAccess")
public class TaggedMessageClickListener implements ItemClickCallback {

    MessageViewFactory messageDialogFactory;
    private Context context;

    public TaggedMessageClickListener(Context context) {
        this.context = context;
        messageDialogFactory = new MessageViewFactory(this.context, false);
    }

    @Override
    public void onItemClick(ViewGroup viewGroup, View view, int position) {
        Message2 message = (Message2) view.getTag(R.id.tag_tagged_message);
        MessageTag tag = (MessageTag) view.getTag(R.id.tag_tagged_tag);

        if (message != null) {
            View contentView = null;

            // The tag is null-checked because items without a MessageTag are allowed.
            if (message instanceof DetailMessage || (tag != null
                    && tag.getFormat() == MessageFormat.SHORT)) {
                contentView = messageDialogFactory.createView(message);
            }

            // contentView stays null when neither condition holds, and then no dialog appears.
            if (contentView != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The ScrollView keeps long message content reachable inside the dialog.
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(contentView);
                builder.setView(scrollView);
                builder.show();
            }
        }
    }
}
