/*
 * Handles results from the camera and gallery activities for the edit model. A result that carries
 * a bitmap in the "data" extra is applied directly; otherwise the returned content URI is loaded
 * through MediaStore and applied. If loading fails, and the intent has no read grant and the app
 * lacks storage permission, a snackbar offers the app settings.
 */
package de.talnolor.ui.takemethere.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import de.talnolor.android.ActivityResultListener;
import de.talnolor.android.R;
import de.talnolor.utils.AppHelper;

class ImagePickResultListener implements ActivityResultListener {
    final MapTakeMeThereItemEditModel owner;

    ImagePickResultListener(MapTakeMeThereItemEditModel owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes are accepted; 77 matches the code pickImageFromGallery sends.
        final int takePhotoRequestCode = 771;
        final int pickPhotoFromGalleryRequestCode = 77;
        if (requestCode == takePhotoRequestCode || requestCode == pickPhotoFromGalleryRequestCode) {
            // Unregistered on the first matching result, whatever its result code.
            owner.host.getApp().removeActivityResultListener(this);
            if (resultCode == Activity.RESULT_OK) {
                // get the returned data
                if (data != null && data.getExtras() != null && data.getExtras().get("data") != null) {
                    // photo taken
                    Bitmap fullPhoto = (Bitmap) data.getExtras().get("data");
                    owner.applyPhoto(fullPhoto);

                } else if (data != null && data.getData() != null) {
                    // photo picked from gallery
                    try {
                        Bitmap fullPhoto = MediaStore.Images.Media.getBitmap(
                                owner.host.getContext().getContentResolver(),
                                data.getData());
                        owner.applyPhoto(fullPhoto);
                    } catch (Exception e) {
                        // The snackbar is shown only when both checks fail; other load errors, for
                        // example with a read grant present, are dropped silently.
                        if ((data.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) == 0
                                && !AppHelper.hasPermission(owner.host.getContext(), "android.permission.READ_EXTERNAL_STORAGE")) {
                            owner.showSnackbar(
                                    R.string.haf_permission_external_storage_images_snackbar,
                                    R.string.haf_permission_external_storage_snackbar_action);
                        }
                    }
                }
            }
        }
    }
}
