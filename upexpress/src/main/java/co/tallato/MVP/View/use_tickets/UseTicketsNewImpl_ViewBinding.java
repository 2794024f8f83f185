/*
 * Connects UseTicketsNewImpl to its inflated layout. The constructor looks up each view by ID,
 * stores it in the fragment's bound fields, and attaches click listeners that forward to the
 * fragment's handler methods. unbind reverses all of this and can run only once.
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

public class UseTicketsNewImpl_ViewBinding implements Unbinder {
  private UseTicketsNewImpl target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners later.
   */
  private View useTicketsLoginButtonView;

  private View refreshOfflineImgView;

  private View buyTicketsBtnView;

  private View whyOfflineImgView;

  private View activateTicketsBtnView;

  /**
   * Runs on the UI thread when the fragment binds its view. Every lookup below is required, so a
   * missing ID stops the binding.
   */
  @UiThread
  public UseTicketsNewImpl_ViewBinding(UseTicketsNewImpl target, View source) {
    this.target = target;

    // Throws if the ID is absent or the view has another type. The quoted text names the field in
    // that error message.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.useTicketsLoadingView, "field 'loadingView'", LinearLayout.class);
    target.availableTicketsList = Utils.findRequiredViewAsType(source, R.id.availableTicketsRecView, "field 'availableTicketsList'", RecyclerView.class);
    target.activationTicketList = Utils.findRequiredViewAsType(source, R.id.activationCartRecView, "field 'activationTicketList'", RecyclerView.class);
    target.useTicketsOfflineView = Utils.findRequiredViewAsType(source, R.id.useTicketsOfflineView, "field 'useTicketsOfflineView'", LinearLayout.class);
    target.noTicketsLayout = Utils.findRequiredViewAsType(source, R.id.useTicketsNoTicketsLL, "field 'noTicketsLayout'", LinearLayout.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.mainUseTicketsView, "field 'mainContent'", LinearLayout.class);
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.useTicketsLoginView, "field 'loginLayout'", LinearLayout.class);
    target.tripDirection = Utils.findRequiredViewAsType(source, R.id.trip_direction, "field 'tripDirection'", TextView.class);
    target.activationCart = Utils.findRequiredViewAsType(source, R.id.activationCart, "field 'activationCart'", LinearLayout.class);

    View view = Utils.findRequiredView(source, R.id.useTicketsLoginButton, "method 'useTicketsLogin'");
    useTicketsLoginButtonView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap runs the handler only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useTicketsLogin();
      }
    });

    view = Utils.findRequiredView(source, R.id.refreshOfflineImg, "method 'refreshOfflineView'");
    refreshOfflineImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshOfflineView();
      }
    });

    view = Utils.findRequiredView(source, R.id.buyTicketsBtn, "method 'onBuyTicketsClick'");
    buyTicketsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyTicketsClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.whyOfflineImg, "method 'showWhyOfflineDialog'");
    whyOfflineImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showWhyOfflineDialog();
      }
    });

    view = Utils.findRequiredView(source, R.id.activateTicketsBtn, "method 'activateTickets'");
    activateTicketsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activateTickets();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UseTicketsNewImpl target = this.target;
    // A second call to unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first also stops any later click from reaching the old fragment.
    this.target = null;

    target.loadingView = null;
    target.availableTicketsList = null;
    target.activationTicketList = null;
    target.useTicketsOfflineView = null;
    target.noTicketsLayout = null;
    target.mainContent = null;
    target.loginLayout = null;
    target.tripDirection = null;
    target.activationCart = null;

    // Listeners are detached so that the views no longer hold references to the fragment after it
    // is unbound.
    useTicketsLoginButtonView.setOnClickListener(null);
    useTicketsLoginButtonView = null;
    refreshOfflineImgView.setOnClickListener(null);
    refreshOfflineImgView = null;
    buyTicketsBtnView.setOnClickListener(null);
    buyTicketsBtnView = null;
    whyOfflineImgView.setOnClickListener(null);
    whyOfflineImgView = null;
    activateTicketsBtnView.setOnClickListener(null);
    activateTicketsBtnView = null;
  }
}
