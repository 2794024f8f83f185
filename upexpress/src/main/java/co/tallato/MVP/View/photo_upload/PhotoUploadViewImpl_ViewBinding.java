/*
 * Looks up the photo upload fragment's seven views by id and stores them directly in its fields.
 * Unbind clears them all, so the fragment keeps no views once its layout is gone, and unbind may
 * run only once.
 */
package co.tallato.MVP.View.photo_upload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class PhotoUploadViewImpl_ViewBinding implements Unbinder {
  private PhotoUploadViewImpl target;

  @UiThread
  public PhotoUploadViewImpl_ViewBinding(PhotoUploadViewImpl target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // message names the field.
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profileImage, "field 'profileImage'", ImageView.class);
    target.smallCameraIcon = Utils.findRequiredViewAsType(source, R.id.smallCameraIcon, "field 'smallCameraIcon'", ImageView.class);
    target.selectPhotoBtn = Utils.findRequiredViewAsType(source, R.id.selectPhotoBtn, "field 'selectPhotoBtn'", Button.class);
    target.savePhotoBtn = Utils.findRequiredViewAsType(source, R.id.savePhotoBtn, "field 'savePhotoBtn'", Button.class);
    target.imageStatus = Utils.findRequiredViewAsType(source, R.id.imageStatus, "field 'imageStatus'", TextView.class);
    target.uploadPhotoTV = Utils.findRequiredViewAsType(source, R.id.uploadPhotoTv, "field 'uploadPhotoTV'", TextView.class);
    target.messageStatusTv = Utils.findRequiredViewAsType(source, R.id.messageStatusTv, "field 'messageStatusTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is nulled, so a second unbind hits the
    // guard while the fields can still be cleared here.
    PhotoUploadViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImage = null;
    target.smallCameraIcon = null;
    target.selectPhotoBtn = null;
    target.savePhotoBtn = null;
    target.imageStatus = null;
    target.uploadPhotoTV = null;
    target.messageStatusTv = null;
  }
}
