/*
 * Stores a downloaded channel image: the drawable is converted to PNG bytes, set on the channel's
 * image object and saved through RssChannelStore under the channel id.
 */
package de.talnolor.ui.news.viewmodel;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import de.talnolor.data.rss.RssChannelStore;
import de.talnolor.ui.view.DownloadCompleteListener;
import de.talnolor.utils.BitmapUtils;

class ChannelImageListener implements DownloadCompleteListener {
    final RssChannelViewModel model;

    ChannelImageListener(RssChannelViewModel rssViewModel) {
        this.model = rssViewModel;
    }

    @Override
    public void onImageDownloaded(@Nullable Drawable drawable) {
        // A null drawable leaves both the image and the store untouched.
        if (drawable != null) {
            model.channel.getImage().setData(BitmapUtils.toPngBytes(drawable));
            (new RssChannelStore(model.context)).saveImage(model.channel.getImage(), model.channel.getId());
        }
    }
}
