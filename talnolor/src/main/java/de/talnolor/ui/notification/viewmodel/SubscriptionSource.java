package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.ui.view.OnDownloadCompleteListener;

/**
 * Supplies the values of a subscription entry from its item. Subclasses read them from their kind
 * of item; the defaults fit an entry without messages or image.
 */
public abstract class SubscriptionSource<T> {

    protected final Context context;
    protected T item;

    protected SubscriptionSource(Context context, T item) {
        this.context = context;
        this.item = item;
    }

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }

    /**
     * Whether the given item is the one of this entry (the same subscription, maybe changed).
     */
    public abstract boolean containsData(T item);

    public abstract String getDeparture();

    public String getArrival() {
        return null;
    }

    public String getSubText() {
        return null;
    }

    public int getSubTextStyle() {
        return SubscriptionEntry.STYLE_DEFAULT;
    }

    public Drawable getImage() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public OnDownloadCompleteListener getDownloadCompleteListener() {
        return null;
    }

    public int getMessageCount() {
        return 0;
    }

    public int getUnreadMessageCount() {
        return 0;
    }

    public int getMessageIconResource() {
        return 0;
    }

    public String getMessageConnectionDescription() {
        return null;
    }

    public boolean isShowMessageBadge() {
        return getUnreadMessageCount() > 0;
    }

    public boolean isShowMessages() {
        return getMessageCount() > 0;
    }

    public boolean isShowDetails() {
        return false;
    }

    public boolean isShowAlternatives() {
        return false;
    }

    public boolean isEditAvailable() {
        return true;
    }

    public boolean isDeleteAvailable() {
        return true;
    }
}
