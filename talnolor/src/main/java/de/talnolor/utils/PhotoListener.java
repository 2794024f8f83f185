package de.talnolor.utils;

import android.graphics.Bitmap;

/**
 * Receives the photo a PhotoTaker took, or the failure.
 */
public interface PhotoListener {

    void onPhotoTaken(Bitmap photo);

    void onPhotoError();
}
