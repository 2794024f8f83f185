/*
 * Bindable row model that forwards its display data to a SubscriptionSource and its button taps to
 * optional SubscriptionActions. The only state it holds itself is the expanded flag, which onClick
 * toggles and reports to an optional listener. setItem replaces the source's item and then
 * notifies exactly the four properties marked @Bindable that come from the source.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import de.talnolor.android.BR;
import de.talnolor.ui.view.OnDownloadCompleteListener;

public final class SubscriptionEntry<T> extends BaseObservable {
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_RSS = 1;

    private Context context;
    private boolean expanded;
    private SubscriptionEntryListener listener;
    private SubscriptionSource<T> source;
    private SubscriptionActions<T> actions;

    public SubscriptionEntry(Context context, SubscriptionSource<T> source) {
        this.context = context;
        this.source = source;
    }

    /**
     * Writes to the source first, so the notified bindings read the new item's values.
     */
    public void setItem(T item) {
        source.setItem(item);
        notifyDataChanged();
    }

    public boolean containsData(T item) {
        return source.containsData(item);
    }


    /**
     * Only these four source-backed properties are re-read by bindings. Getters such as
     * getDeparture are not notified, so bound views keep their old values until a full rebind.
     */
    private void notifyDataChanged() {
        notifyPropertyChanged(BR.showMessageBadge);
        notifyPropertyChanged(BR.subText);
        notifyPropertyChanged(BR.messageIconResource);
        notifyPropertyChanged(BR.messageConnectionDescription);
    }

    public Drawable getImage() {
        return source.getImage();
    }

    public String getImageUrl() {
        return source.getImageUrl();
    }

    public OnDownloadCompleteListener getDownloadCompleteListener() {
        return source.getDownloadCompleteListener();
    }

    public String getDeparture() {
        return source.getDeparture();
    }

    public String getArrival() {
        return source.getArrival();
    }

    public int getMessageCount() {
        return source.getMessageCount();
    }

    @Bindable
    public String getSubText() {
        return source.getSubText();
    }

    /**
     * True unless the source text is null or empty.
     */
    public boolean getHasSubText() {
        return !TextUtils.isEmpty(source.getSubText());
    }

    public int getSubTextStyle() {
        return source.getSubTextStyle();
    }

    public int getUnreadMessageCount() {
        return source.getUnreadMessageCount();
    }

    @Bindable
    public int getMessageIconResource() {
        return source.getMessageIconResource();
    }

    @Bindable
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyPropertyChanged(BR.expanded);
    }

    public boolean isShowMessages() {
        return source.isShowMessages();
    }

    public boolean isShowDetails() {
        return source.isShowDetails();
    }

    public boolean isShowAlternatives() {
        return source.isShowAlternatives();
    }

    public boolean isDeleteAvailable() {
        return source.isDeleteAvailable();
    }

    @Bindable
    public boolean isShowMessageBadge() {
        return source.isShowMessageBadge();
    }

    /**
     * The flag is toggled before the listener runs, so the listener receives the new state. For
     * example, a collapsed entry reports true.
     */
    public void onClick() {
        setExpanded(!expanded);

        if (listener != null) {
            listener.onExpandedChanged(this, expanded);
        }
    }

    public boolean isEditAvailable() {
        return source.isEditAvailable();
    }

    @Bindable
    public String getMessageConnectionDescription() {
        return source.getMessageConnectionDescription();
    }

    /**
     * With no actions set, the tap is ignored. Otherwise the handler gets the source's current
     * item.
     */
    public void onDetailsClick() {
        if (actions != null) {
            actions.onDetailsClick(source.getItem());
        }
    }

    public void onEditClick() {
        if (actions != null) {
            actions.onEditClick(source.getItem());
        }
    }

    public void onMessagesClick() {
        if (actions != null) {
            actions.onMessagesClick(source.getItem());
        }
    }

    public void onAlternativesClick() {
        if (actions != null) {
            actions.onAlternativesClick(source.getItem());
        }
    }

    public void onDeleteClick() {
        if (actions != null) {
            actions.onDeleteClick(source.getItem());
        }
    }

    /**
     * Package-private, so only this package wires up the expansion listener. A null listener
     * disables the callbacks.
     */
    void setListener(SubscriptionEntryListener listener) {
        this.listener = listener;
    }

    void setActions(SubscriptionActions<T> actions) {
        this.actions = actions;
    }

}
