/*
 * Bindable view model for one push message row, holding an icon, date, text, unread flag and click
 * handler. The package-private setters return this so list builders can chain them. compareTo
 * defines the display order used when the message lists sort.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.NonNull;

import de.talnolor.android.BR;
import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.utils.DateFormatStyle;
import de.talnolor.utils.TalnolorTextFormatter;

public class Message extends BaseObservable implements Comparable<Message> {
    private int imageResource;
    private DateTime date;
    private String mainText;
    private boolean unread;
    private MessageClickHandler clickListener;
    private Context context;


    public Message(Context context) {
        this.context = context;
    }

    public String getDateText() {
        // Joins the styled date and the formatted time with ", ". The date must be set before
        // binding, since both formatters receive it.
        return TalnolorTextFormatter.formatDateWithStyle(context, date, true, DateFormatStyle.NORMAL) + ", " + TalnolorTextFormatter.formatDateTime(context, date);
    }

    public DateTime getDate() {
        return date;
    }

    Message setDate(DateTime date) {
        this.date = date;
        return this;
    }

    public int getImageResource() {
        return imageResource;
    }

    Message setImageResource(int imageResource) {
        this.imageResource = imageResource;
        return this;
    }

    public String getMainText() {
        return mainText;
    }

    Message setMainText(String mainText) {
        this.mainText = mainText;
        return this;
    }

    public boolean isUnread() {
        return unread;
    }

    Message setUnread(boolean unread) {
        this.unread = unread;
        // The unread icon's description depends on this flag, so the binding is told to re-read
        // it.
        notifyPropertyChanged(BR.unreadIconDescription);
        return this;
    }

    /**
     * A tap with no listener set does nothing.
     */
    public void onClick() {
        if (clickListener != null) {
            clickListener.onClick();
        }
    }

    @Bindable
    public String getUnreadIconDescription() {
        // Null when the message is read, so no description is announced for an absent icon.
        return unread ? context.getString(R.string.haf_descr_push_new_message) : null;
    }

    public void setOnClickListener(MessageClickHandler clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int compareTo(@NonNull Message message) {
        // Unread messages sort before read ones whatever their dates.
        if (this.isUnread() && !message.isUnread()) {
            return -1;
        } else if (!this.isUnread() && message.isUnread()) {
            return 1;
        }
        // Within the same unread state, the higher time value comes first. For example, if this
        // message has 100 and the other has 200, the result is 100 (positive), so this message is
        // placed after the other.
        return message.getDate().getTimeValue() - this.getDate().getTimeValue();
    }

}
