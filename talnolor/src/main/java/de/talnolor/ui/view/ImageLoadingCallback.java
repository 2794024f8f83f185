package de.talnolor.ui.view;

/**
 * Hears the end of loading the image of a {@link JourneyDetailsImageView}.
 */
public interface ImageLoadingCallback {

    void onImageLoaded(boolean success);
}
