/*
 * Wires RouteMapViewImpl's view fields and its two click handlers to a layout. The constructor
 * finds each required view by id and assigns it to the target. The buy-tickets button is both
 * stored as a field and given a listener that calls onClickBuyTickets, while the swap image only
 * gets a listener calling onSwapImageClick. The two clicked views are also kept here so that
 * unbind can detach their listeners after nulling the target's fields. As with other bindings,
 * unbind may run once.
 */
package co.tallato.upexpress.MVP.View.route_map_updated;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.upexpress.R;

import com.google.android.gms.maps.MapView;

public class RouteMapViewImpl_ViewBinding implements Unbinder {
  private RouteMapViewImpl target;

  /**
   * Held only so unbind can remove the listeners. The swap image has no field on the target, so
   * this class is the only place that keeps it.
   */
  private View buyTicketsClickView;
  private View swapImageClickView;

  @UiThread
  public RouteMapViewImpl_ViewBinding(final RouteMapViewImpl target, View source) {
    this.target = target;

    target.originSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_origin, "field 'originSpinner'", Spinner.class);
    target.destinationSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_destination, "field 'destinationSpinner'", Spinner.class);
    target.fromTextView = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'fromTextView'", TextView.class);
    target.toTextView = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'toTextView'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mv_route_map, "field 'mapView'", MapView.class);
    target.infoBarlayout = Utils.findRequiredViewAsType(source, R.id.ll_info_bar, "field 'infoBarlayout'", LinearLayout.class);
    target.nextDepartureText = Utils.findRequiredViewAsType(source, R.id.tv_next_departure, "field 'nextDepartureText'", TextView.class);
    target.nextDepartureTimeText = Utils.findRequiredViewAsType(source, R.id.tv_next_departure_time, "field 'nextDepartureTimeText'", TextView.class);
    target.nextDepartureToText = Utils.findRequiredViewAsType(source, R.id.tv_next_departure_to, "field 'nextDepartureToText'", TextView.class);
    target.nextArrivalText = Utils.findRequiredViewAsType(source, R.id.tv_next_arrival, "field 'nextArrivalText'", TextView.class);
    target.nextArrivalTimeText = Utils.findRequiredViewAsType(source, R.id.tv_next_arrival_time, "field 'nextArrivalTimeText'", TextView.class);
    target.nextArrivalFromText = Utils.findRequiredViewAsType(source, R.id.tv_next_arrival_from, "field 'nextArrivalFromText'", TextView.class);
    target.originTitleText = Utils.findRequiredViewAsType(source, R.id.tv_origin_title, "field 'originTitleText'", TextView.class);
    // Looked up without a type check, so any kind of View at this id is accepted.
    target.dividerView = Utils.findRequiredView(source, R.id.divider, "field 'dividerView'");
    // A single lookup serves both the field and the click method. The description names both so a
    // missing view produces one clear error.
    View view = Utils.findRequiredView(source, R.id.btn_buy_tickets, "field 'buyTicketsButton' and method 'onClickBuyTickets'");
    // castView checks that the view already found is a Button, instead of searching for it again.
    target.buyTicketsButton = Utils.castView(view, R.id.btn_buy_tickets, "field 'buyTicketsButton'", Button.class);
    buyTicketsClickView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive too quickly after one it
    // has just handled, which keeps rapid taps from starting the action twice. target is the final
    // constructor parameter, so the listener always calls the instance bound here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBuyTickets();
      }
    });
    target.imageViewOriginInfo = Utils.findRequiredViewAsType(source, R.id.iv_origin_info, "field 'imageViewOriginInfo'", ImageView.class);
    // Only a method binding, so nothing is assigned to the target.
    view = Utils.findRequiredView(source, R.id.iv_swap, "method 'onSwapImageClick'");
    swapImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwapImageClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteMapViewImpl target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.originSpinner = null;
    target.destinationSpinner = null;
    target.fromTextView = null;
    target.toTextView = null;
    target.mapView = null;
    target.infoBarlayout = null;
    target.nextDepartureText = null;
    target.nextDepartureTimeText = null;
    target.nextDepartureToText = null;
    target.nextArrivalText = null;
    target.nextArrivalTimeText = null;
    target.nextArrivalFromText = null;
    target.originTitleText = null;
    target.dividerView = null;
    target.buyTicketsButton = null;
    target.imageViewOriginInfo = null;

    // Removing the listeners stops the views from holding anonymous listeners that still reference
    // the unbound target.
    buyTicketsClickView.setOnClickListener(null);
    buyTicketsClickView = null;
    swapImageClickView.setOnClickListener(null);
    swapImageClickView = null;
  }
}
