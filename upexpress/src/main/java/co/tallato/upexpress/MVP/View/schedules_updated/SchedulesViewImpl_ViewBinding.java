/*
 * Connects SchedulesViewImpl's annotated fields to views in the given layout by id. It also wires
 * the date button, the Buy button and the swap image to the fragment's click methods. unbind
 * undoes all of this once.
 */
package co.tallato.upexpress.MVP.View.schedules_updated;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.upexpress.R;

/**
 * Holds the fragment and the three clickable views so unbind can clear fields and detach
 * listeners.
 */
public class SchedulesViewImpl_ViewBinding implements Unbinder {
  private SchedulesViewImpl target;

  private View view2131298636;

  private View view2131296602;

  private View view2131297824;

  /**
   * Every view is required, so a missing id or the wrong widget type throws at bind time. The
   * debouncing listeners ignore taps that arrive in quick succession.
   */
  @UiThread
  public SchedulesViewImpl_ViewBinding(final SchedulesViewImpl target, View source) {
    this.target = target;

    View view;
    target.originSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_origin, "field 'originSpinner'", Spinner.class);
    target.destinationSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_destination, "field 'destinationSpinner'", Spinner.class);
    target.fromTextView = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'fromTextView'", TextView.class);
    target.toTextView = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'toTextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // One lookup serves both the buttonDate field and its click method.
    view = Utils.findRequiredView(source, R.id.spinner_date, "field 'buttonDate' and method 'onDatePickerButtonClickListener'");
    target.buttonDate = Utils.castView(view, R.id.spinner_date, "field 'buttonDate'", Button.class);
    view2131298636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDatePickerButtonClickListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy_tickets, "field 'buttonBuyTickets' and method 'onBuyTicketsButtonClick'");
    target.buttonBuyTickets = Utils.castView(view, R.id.btn_buy_tickets, "field 'buttonBuyTickets'", Button.class);
    view2131296602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyTicketsButtonClick();
      }
    });
    target.tvDeparture = Utils.findRequiredViewAsType(source, R.id.tvDeparture, "field 'tvDeparture'", TextView.class);
    target.tvArrival = Utils.findRequiredViewAsType(source, R.id.tvArrival, "field 'tvArrival'", TextView.class);
    target.tvNoDataAvailable = Utils.findRequiredViewAsType(source, R.id.tvNoDataAvailable, "field 'tvNoDataAvailable'", TextView.class);
    // The swap image is bound only for its click method; it has no field.
    view = Utils.findRequiredView(source, R.id.iv_swap, "method 'onSwapImageClick'");
    view2131297824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwapImageClick();
      }
    });
  }

  /**
   * Calling it a second time throws because target is already null. Fields and listeners are
   * nulled so the fragment no longer holds the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    SchedulesViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.originSpinner = null;
    target.destinationSpinner = null;
    target.fromTextView = null;
    target.toTextView = null;
    target.recyclerView = null;
    target.buttonDate = null;
    target.buttonBuyTickets = null;
    target.tvDeparture = null;
    target.tvArrival = null;
    target.tvNoDataAvailable = null;

    view2131298636.setOnClickListener(null);
    view2131298636 = null;
    view2131296602.setOnClickListener(null);
    view2131296602 = null;
    view2131297824.setOnClickListener(null);
    view2131297824 = null;
  }
}
