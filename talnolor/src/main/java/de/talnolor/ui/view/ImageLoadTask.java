package de.talnolor.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the image of a journey details image view from a URL or a file path in the background.
 */
class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    final JourneyDetailsImageView view;

    ImageLoadTask(JourneyDetailsImageView view) {
        this.view = view;
    }

    @Override
    protected void onPreExecute() {
        view.loadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bitmap doInBackground(String... paths) {
        String path = paths.length > 0 ? paths[0] : null;
        if (path == null || path.length() == 0) {
            return null;
        }
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            return BitmapFactory.decodeFile(path);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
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

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        view.loadingIndicator.setVisibility(View.GONE);
        if (bitmap != null) {
            view.imageView.setImageBitmap(bitmap);
        }
        if (view.imageLoadingCallback != null) {
            view.imageLoadingCallback.onImageLoaded(bitmap != null);
        }
    }
}
