package de.talnolor.ui.view;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

/**
 * Hears the end of an image download; the drawable is null when the download failed.
 */
public interface DownloadCompleteListener {

    void onImageDownloaded(@Nullable Drawable drawable);
}
