/*
 * Stores a downloaded item image by converting the drawable to PNG bytes, setting them on the
 * item's image and saving it through RssChannelStore under the item id.
 */
package de.talnolor.ui.news.viewmodel;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import de.talnolor.data.rss.RssChannelStore;
import de.talnolor.ui.view.DownloadCompleteListener;
import de.talnolor.utils.BitmapUtils;

class ItemImageListener implements DownloadCompleteListener {
    final RssItemViewModel model;

    ItemImageListener(RssItemViewModel rssViewModel) {
        model = rssViewModel;
    }

    @Override
    public void onImageDownloaded(@Nullable Drawable drawable) {
        // A null drawable changes nothing.
        if (drawable != null) {
            model.item.getImage().setData(BitmapUtils.toPngBytes(drawable));
            new RssChannelStore(model.context).saveImage(model.item.getImage(), model.item.getID());
        }
    }
}
