/*
 * A vertical layout that inflates an image view, a loading indicator and a horizontal scroll view,
 * and passes itself to an ImageLoadTask to load an image from a path.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.talnolor.android.R;

public class JourneyDetailsImageView extends LinearLayout {

    private HorizontalScrollView scrollView;

    /**
     * Like loadingIndicator and imageLoadingCallback, this is package-private, and the whole view
     * is handed to ImageLoadTask.
     */
    ImageView imageView;

    RelativeLayout loadingIndicator;

    ImageLoadingCallback imageLoadingCallback;

    public JourneyDetailsImageView(Context context) {
        super(context);
        bindViews();
    }

    public JourneyDetailsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    private void bindViews() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.haf_view_journey_details_image, this);
        imageView = (ImageView) findViewById(R.id.img_journey_details);
        loadingIndicator = (RelativeLayout) findViewById(R.id.loadingIndicator);
        scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
    }

    public void setImageLoadingCallback(ImageLoadingCallback imageLoadingCallback) {
        this.imageLoadingCallback = imageLoadingCallback;
    }

    /**
     * Each call creates a new ImageLoadTask for this view and runs it with the given path.
     */
    public void loadImage(String imagePath) {
        new ImageLoadTask(this).execute(imagePath);
    }

}
