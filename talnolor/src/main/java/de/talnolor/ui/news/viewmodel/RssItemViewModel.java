/*
 * Adapts one RssItem for data binding and refuses a null context or item at construction. The date
 * getters return null for a publish date of zero or less, so bound views get no text. The combined
 * text formats date and time through one string resource. The image getters return a remote URL
 * while no local file exists, and a drawable once one does.
 */
package de.talnolor.ui.news.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Html;

import de.talnolor.android.R;
import de.talnolor.data.rss.RssItem;
import de.talnolor.ui.view.DownloadCompleteListener;
import de.talnolor.utils.DateFormatStyle;
import de.talnolor.utils.TalnolorTextFormatter;

public class RssItemViewModel extends BaseObservable {

    final Context context;
    final RssItem item;

    public RssItemViewModel(@NonNull Context context, @NonNull RssItem item) {
        if (context == null) {
            throw new IllegalArgumentException("Cannot create model without context");
        }

        if (item == null) {
            throw new IllegalArgumentException("Cannot create model for null RssItem.");
        }

        this.context = context;
        this.item = item;
    }

    public RssItem getItem() {
        return item;
    }

    public CharSequence getTitle() {
        return item.getTitle();
    }

    public CharSequence getPublishDate() {
        return item.getPubDate() <= 0 ? null : TalnolorTextFormatter.formatDateWithStyle(context, item.getPubDateAsMyCalendar(), true, DateFormatStyle.NORMAL);
    }

    public boolean getVisited() {
        return item.isVisited();
    }

    public CharSequence getPublishTime() {
        return item.getPubDate() <= 0 ? null : TalnolorTextFormatter.formatDateTime(context, item.getPubDateAsMyCalendar());
    }

    public CharSequence getCombinedPublishText() {
        // getPublishDate and getPublishTime repeat the same date check, so both format arguments
        // are non-null here.
        return item.getPubDate() <= 0 ? null : context.getString(R.string.haf_news_datetime_format, getPublishDate(), getPublishTime());
    }

    public CharSequence getDescription() {
        return Html.fromHtml(item.getDescription());
    }

    public String getImageUrl() {

        String url = null;
        // Returns the remote URL only while no local file exists; once one does, this is null and
        // getImage supplies the drawable instead.
        if (item.getImage().getLocalFile() == null) {
            url = item.getImage().getDefaultUrl();
        }
        return url;
    }

    public Drawable getImage() {
        return item.getImage().getLocalFile() == null ? null : item.getImage().getDrawable();
    }

    public boolean isImageAvailable() {
        return item.getImage().isValid();
    }

    /**
     * Each call builds a new listener that saves the finished download for this item.
     */
    public DownloadCompleteListener getDownloadCompleteListener() {
        return new ItemImageListener(this);
    }

}
