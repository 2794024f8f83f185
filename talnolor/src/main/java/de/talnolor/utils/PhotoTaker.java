package de.talnolor.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.ActivityResultListener;
import de.talnolor.app.AppEnvironment;

/**
 * Takes a photo with the camera app and hands it, scaled to the requested size, to the listener.
 */
public class PhotoTaker implements ActivityResultListener {

    /** The request code the take-me-there image results also accept for the camera. */
    private static final int REQUEST_CODE = 771;

    private final AppEnvironment host;
    private final PhotoListener listener;
    private final int width;
    private final int height;

    public PhotoTaker(AppEnvironment host, PhotoListener listener, int width, int height) {
        this.host = host;
        this.listener = listener;
        this.width = width;
        this.height = height;
    }

    /**
     * Starts the camera app. Throws a SecurityException when the app declares the camera
     * permission and it is not granted, as the camera intent would; reports an error when no
     * camera app exists.
     */
    public void takePhoto() {
        if (ListUtils.toArrayList(host.getContext()).contains(Manifest.permission.CAMERA)
                && ContextCompat.checkSelfPermission(host.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("camera permission not granted");
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(host.getContext().getPackageManager()) == null) {
            listener.onPhotoError();
            return;
        }
        host.getApp().addActivityResultListener(this);
        host.getApp().startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        host.getApp().removeActivityResultListener(this);
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        Object photo = data != null && data.getExtras() != null ? data.getExtras().get("data") : null;
        if (resultCode != Activity.RESULT_OK || !(photo instanceof Bitmap)) {
            listener.onPhotoError();
            return;
        }
        Bitmap bitmap = (Bitmap) photo;
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        listener.onPhotoTaken(bitmap);
    }
}
