package de.talnolor.ui.notification.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.ui.notification.viewmodel.Message;

/**
 * One push message in a list: its icon, date and text; unread messages are shown in bold. A tap
 * goes to the message.
 */
public class MessageView extends LinearLayout implements View.OnClickListener {

    private final ImageView icon;
    private final TextView dateText;
    private final TextView mainText;
    private Message message;

    public MessageView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        dateText = new TextView(context);
        mainText = new TextView(context);
        texts.addView(dateText);
        texts.addView(mainText);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setOnClickListener(this);
    }

    public void setMessage(Message message) {
        this.message = message;
        if (message.getImageResource() != 0) {
            icon.setImageResource(message.getImageResource());
        }
        dateText.setText(message.getDateText());
        mainText.setText(message.getMainText());
        mainText.setTypeface(null, message.isUnread() ? Typeface.BOLD : Typeface.NORMAL);
        setContentDescription(message.isUnread() ? message.getUnreadIconDescription() + " " + message.getMainText() : message.getMainText());
    }

    public Message getMessage() {
        return message;
    }

    @Override
    public void onClick(View v) {
        if (message != null) {
            message.onClick();
        }
    }
}
