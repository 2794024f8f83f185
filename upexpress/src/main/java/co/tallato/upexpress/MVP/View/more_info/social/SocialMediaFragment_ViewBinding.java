/*
 * Connects SocialMediaFragment's three bound LinearLayout fields to views in an inflated layout,
 * and later clears them. The constructor looks up each id in source and assigns the result to the
 * target. unbind nulls those fields and drops the target reference, so an instance can be unbound
 * only once.
 */
package co.tallato.upexpress.MVP.View.more_info.social;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.upexpress.R;

public class SocialMediaFragment_ViewBinding implements Unbinder {
  private SocialMediaFragment target;

  @UiThread
  public SocialMediaFragment_ViewBinding(SocialMediaFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a LinearLayout. The
    // quoted field name is used in that error message.
    target.moreInfoFacebookLL = Utils.findRequiredViewAsType(source, R.id.moreInfoFacebookLL, "field 'moreInfoFacebookLL'", LinearLayout.class);
    target.moreInfoTwitterLL = Utils.findRequiredViewAsType(source, R.id.moreInfoTwitterLL, "field 'moreInfoTwitterLL'", LinearLayout.class);
    target.moreInfoInstagramLL = Utils.findRequiredViewAsType(source, R.id.moreInfoInstagramLL, "field 'moreInfoInstagramLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialMediaFragment target = this.target;
    // A second unbind finds target already nulled and fails here rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreInfoFacebookLL = null;
    target.moreInfoTwitterLL = null;
    target.moreInfoInstagramLL = null;
  }
}
