package de.talnolor.ui.news.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.BR;
import de.talnolor.android.R;
import de.talnolor.app.AppSettings;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssImage;
import de.talnolor.ui.view.DownloadCompleteListener;

public class RssChannelViewModel extends BaseObservable {

    final RssChannel channel;
    final Context context;

    private boolean subscribing;

    public RssChannelViewModel(@NonNull Context context, @NonNull RssChannel channel) {
        this.context = context;
        this.channel = channel;
    }

    public String getName() {
        return channel.getTitle();
    }

    public String getDescription() {
        return channel.getDescription();
    }

    public RssChannel getChannel() {
        return channel;
    }

    /**
     * Returns null when a local image file exists, so nothing is downloaded. Otherwise it uses the
     * channel's URL and falls back to the default URL.
     */
    public String getImageUrl() {
        RssImage rssImage = channel.getImage();

        String url = null;
        if (rssImage.getLocalFile() != null) {
            //local image is used, no url needed
        }
        else if (rssImage.getUrl() != null) {
            //image url from channel
            url = rssImage.getUrl();
        }
        else {
            //image url from defaults
            url = rssImage.getDefaultUrl();
        }
        return url;
    }

    /**
     * Without a local file, the inactive RSS icon is shown instead.
     */
    public Drawable getImage() {
        if (channel.getImage().getLocalFile() != null) {
            return channel.getImage().getDrawable();
        }
        else {
            return ContextCompat.getDrawable(context, R.drawable.haf_menu_rss_inactive);
        }
    }

    public boolean isImageAvailable() {
        return channel.getImage().isValid();
    }

    public DownloadCompleteListener getDownloadCompleteListener() {
        return new ChannelImageListener(this);
    }

    /**
     * Requires both the channel's own flag and push being enabled in AppSettings.
     */
    public boolean isSubscribable() {
        return channel.isSubscribable() && AppSettings.getInstance().isPushEnabledFor(16);
    }

    @Bindable
    public boolean isSubscribed() {
        // An empty push id means not subscribed. getPushId() must not return null here.
        return channel.getPushId().length() > 0;
    }

    /**
     * Called after a subscription toggle so bound views re-read the subscribed state and the full
     * description.
     */
    void notifyChannelChanged() {
        notifyPropertyChanged(BR.subscribed);
        notifyPropertyChanged(BR.fullDescription);
    }

    @Bindable
    public boolean isSubscribing() {
        return subscribing;
    }

    void setSubscribing(boolean subscribing) {
        this.subscribing = subscribing;
        notifyPropertyChanged(BR.subscribing);
    }

    public boolean hasUnreadMessages() {
        return channel.hasUnreadMessages();
    }

    @Bindable
    public String getRSSChannelDescription() {
        // The unread and subscribed parts are passed as empty strings when they don't apply.
        return context.getString(R.string.haf_descr_news_channel_description, getName(), getDescription(), (hasUnreadMessages() ? context.getString(R.string.haf_descr_push_new_messages_available) : ""), (isSubscribed() ? context.getString(R.string.haf_descr_news_subscribed) : ""));
    }

}
