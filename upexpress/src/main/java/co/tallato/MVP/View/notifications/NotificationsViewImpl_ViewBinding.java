/*
 * Binds the fragment's RecyclerView and empty-state layout from the given root view. unbind clears
 * both fields and may run only once per binding.
 */
package co.tallato.MVP.View.notifications;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class NotificationsViewImpl_ViewBinding implements Unbinder {
  private NotificationsViewImpl target;

  @UiThread
  public NotificationsViewImpl_ViewBinding(NotificationsViewImpl target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has another type, and the quoted string names the
    // field in that error.
    target.notificationsRecyclerView = Utils.findRequiredViewAsType(source, R.id.notificationsRecyclerView, "field 'notificationsRecyclerView'", RecyclerView.class);
    target.noNotificationsView = Utils.findRequiredViewAsType(source, R.id.noNotificationsView, "field 'noNotificationsView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsViewImpl target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationsRecyclerView = null;
    target.noNotificationsView = null;
  }
}
