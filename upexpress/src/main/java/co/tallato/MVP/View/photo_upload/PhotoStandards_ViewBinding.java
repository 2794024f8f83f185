/*
 * Connects the guidelines fragment's next-screen button to its click handler and removes that link
 * on unbind; unbind may run only once, and a second call throws.
 */
package co.tallato.MVP.View.photo_upload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class PhotoStandards_ViewBinding implements Unbinder {
  private PhotoStandards target;

  private View goToNextScreenBtnView;

  @UiThread
  public PhotoStandards_ViewBinding(final PhotoStandards target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id, naming the handler method in the message.
    view = Utils.findRequiredView(source, R.id.goToNextScreenBtn, "method 'goToUploadPhotoScreen'");
    goToNextScreenBtnView = view;
    // The debouncing listener drops a repeat click that arrives before the first one is handled,
    // so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToUploadPhotoScreen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The anonymous listener still holds the fragment even after target is nulled, so the listener
    // must be removed to release it.
    goToNextScreenBtnView.setOnClickListener(null);
    goToNextScreenBtnView = null;
  }
}
