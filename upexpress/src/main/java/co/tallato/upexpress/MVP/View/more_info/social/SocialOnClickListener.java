/*
 * Each click builds an ACTION_VIEW intent for the stored url and starts it from the stored
 * context.
 */
package co.tallato.upexpress.MVP.View.more_info.social;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

/**
 * Opens a social media page in whatever app handles its link.
 */
public class SocialOnClickListener implements View.OnClickListener {

    private static final String TAG = SocialOnClickListener.class.getSimpleName();

    private final Context context;
    private final String url;

    public SocialOnClickListener(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            // When no app can handle the link, startActivity throws ActivityNotFoundException. It
            // is only logged, so the tap does nothing visible instead of crashing.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No app can open " + url, e);
        }
    }
}
