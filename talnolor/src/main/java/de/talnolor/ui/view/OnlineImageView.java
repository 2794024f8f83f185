package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image view that loads its image from a URL in the background. It stays hidden until an image is
 * there.
 */
public class OnlineImageView extends AppCompatImageView {

    private String imageUrl;
    private boolean resizeBitmap = false;
    private DownloadCompleteListener downloadCompleteListener;

    public OnlineImageView(Context context) {
        super(context);
    }

    public OnlineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When set, the loaded bitmap is scaled down to the width of this view.
     */
    public void setResizeBitmap(boolean resizeBitmap) {
        this.resizeBitmap = resizeBitmap;
        setAdjustViewBounds(resizeBitmap);
    }

    public void setDownloadCompleteListener(DownloadCompleteListener listener) {
        this.downloadCompleteListener = listener;
    }

    /**
     * Starts loading the image; an empty URL clears and hides the view.
     */
    public void setImageUrl(String url) {
        this.imageUrl = url;
        if (url == null || url.length() == 0) {
            setImageDrawable(null);
            setVisibility(View.GONE);
            return;
        }
        new Thread(new ImageDownloadTask(this, url, getWidth())).start();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    void showBitmap(Bitmap bitmap) {
        Drawable drawable = bitmap != null ? new BitmapDrawable(getResources(), bitmap) : null;
        setImageDrawable(drawable);
        setVisibility(drawable != null ? View.VISIBLE : View.GONE);
        if (downloadCompleteListener != null) {
            downloadCompleteListener.onImageDownloaded(drawable);
        }
    }

    Bitmap load(String url, int targetWidth) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null && resizeBitmap && targetWidth > 0 && bitmap.getWidth() > targetWidth) {
                    int height = bitmap.getHeight() * targetWidth / bitmap.getWidth();
                    bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, Math.max(1, height), true);
                }
                return bitmap;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
