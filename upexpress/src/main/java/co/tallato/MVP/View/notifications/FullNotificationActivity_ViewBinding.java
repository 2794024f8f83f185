/*
 * Binds the activity's view fields by finding each id in a source view, and sends clicks on the
 * link view to gotoWeb. unbind clears every field, detaches the click listener and may run only
 * once per binding.
 */
package co.tallato.MVP.View.notifications;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class FullNotificationActivity_ViewBinding implements Unbinder {
  private FullNotificationActivity target;

  private View view2131296261;

  @UiThread
  public FullNotificationActivity_ViewBinding(FullNotificationActivity target) {
    // With only an activity, its window's decor view is used as the root to search for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullNotificationActivity_ViewBinding(final FullNotificationActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong type. The quoted string
    // names the field in that error.
    target.fullNotificationTitle = Utils.findRequiredViewAsType(source, R.id.fullNotificationTitle, "field 'fullNotificationTitle'", TextView.class);
    target.fullNotificationBody = Utils.findRequiredViewAsType(source, R.id.fullNotificationBody, "field 'fullNotificationBody'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Notificationlink, "field 'fullNotificationLink' and method 'gotoWeb'");
    target.fullNotificationLink = Utils.castView(view, R.id.Notificationlink, "field 'fullNotificationLink'", TextView.class);
    // The clicked view is kept so that unbind can remove its listener after the field is cleared.
    view2131296261 = view;
    // The debouncing listener drops a click that comes right after another one, so a fast double
    // tap starts gotoWeb only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.gotoWeb();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nofoticationlinkTV = Utils.findRequiredViewAsType(source, R.id.notificationLinkTV, "field 'nofoticationlinkTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullNotificationActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullNotificationTitle = null;
    target.fullNotificationBody = null;
    target.fullNotificationLink = null;
    target.toolbar = null;
    target.nofoticationlinkTV = null;

    // The listener is removed before the view reference is dropped, so the view no longer calls
    // back into the activity.
    view2131296261.setOnClickListener(null);
    view2131296261 = null;
  }
}
