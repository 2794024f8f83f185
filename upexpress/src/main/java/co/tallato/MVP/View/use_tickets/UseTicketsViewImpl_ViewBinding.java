/*
 * Connects the use-tickets screen to its inflated layout. The constructor looks up eight required
 * views by id and stores them in fields of the target. It then attaches click listeners to five
 * more views; each listener calls a target method, and each of those views is kept so unbind can
 * detach it. unbind must come after construction and runs once: it clears the target's view fields
 * and removes the listeners, so the layout's views no longer reach the target.
 */
package co.tallato.MVP.View.use_tickets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class UseTicketsViewImpl_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private UseTicketsViewImpl target;

  /**
   * This field and the four below keep the clickable views found in the constructor, only so
   * unbind can remove their listeners.
   */
  private View view2131299249;

  private View view2131296320;

  private View view2131298440;

  private View view2131299388;

  private View view2131296780;

  @UiThread
  public UseTicketsViewImpl_ViewBinding(final UseTicketsViewImpl target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing from source or the
    // view has another type, so the layout must contain every one of these ids.
    target.useTicketsLoadingView = Utils.findRequiredViewAsType(source, R.id.useTicketsLoadingView, "field 'useTicketsLoadingView'", LinearLayout.class);
    target.availableTicketsRecView = Utils.findRequiredViewAsType(source, R.id.availableTicketsRecView, "field 'availableTicketsRecView'", RecyclerView.class);
    target.activationCartRecView = Utils.findRequiredViewAsType(source, R.id.activationCartRecView, "field 'activationCartRecView'", RecyclerView.class);
    target.useTicketsOfflineView = Utils.findRequiredViewAsType(source, R.id.useTicketsOfflineView, "field 'useTicketsOfflineView'", LinearLayout.class);
    target.useTicketsNoTicketsLL = Utils.findRequiredViewAsType(source, R.id.useTicketsNoTicketsLL, "field 'useTicketsNoTicketsLL'", LinearLayout.class);
    target.mainUseTicketsView = Utils.findRequiredViewAsType(source, R.id.mainUseTicketsView, "field 'mainUseTicketsView'", LinearLayout.class);
    target.useTicketsLoginView = Utils.findRequiredViewAsType(source, R.id.useTicketsLoginView, "field 'useTicketsLoginView'", LinearLayout.class);
    target.tripDirection = Utils.findRequiredViewAsType(source, R.id.trip_direction, "field 'tripDirection'", TextView.class);
    view = Utils.findRequiredView(source, R.id.useTicketsLoginButton, "method 'useTicketsLogin'");
    view2131299249 = view;
    // DebouncingOnClickListener hands a click to doClick but ignores repeat clicks that arrive in
    // quick succession, so a fast double tap calls the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.useTicketsLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.activateTicketsBtn, "method 'activateTickets'");
    view2131296320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.activateTickets();
      }
    });
    view = Utils.findRequiredView(source, R.id.refreshOfflineImg, "method 'refreshOfflineView'");
    view2131298440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.refreshOfflineView();
      }
    });
    view = Utils.findRequiredView(source, R.id.whyOfflineImg, "method 'showWhyOfflineDialog'");
    view2131299388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showWhyOfflineDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.buyTicketsBtn, "method 'buyTicketsBtn'");
    view2131296780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buyTicketsBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UseTicketsViewImpl target = this.target;
    // A second unbind throws here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.useTicketsLoadingView = null;
    target.availableTicketsRecView = null;
    target.activationCartRecView = null;
    target.useTicketsOfflineView = null;
    target.useTicketsNoTicketsLL = null;
    target.mainUseTicketsView = null;
    target.useTicketsLoginView = null;
    target.tripDirection = null;

    // Removing each listener drops the anonymous class that holds target; the stored view
    // reference is cleared right after.
    view2131299249.setOnClickListener(null);
    view2131299249 = null;
    view2131296320.setOnClickListener(null);
    view2131296320 = null;
    view2131298440.setOnClickListener(null);
    view2131298440 = null;
    view2131299388.setOnClickListener(null);
    view2131299388 = null;
    view2131296780.setOnClickListener(null);
    view2131296780 = null;
  }
}
