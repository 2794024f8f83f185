/*
 * Assigns the holder's arrival and departure TextViews by looking each one up by id in the row
 * view, and clears both again on unbind. The lookups are required, so a row layout missing either
 * id fails while the binding is being built.
 */
package co.tallato.upexpress.MVP.View.schedules_updated;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.upexpress.R;

public class StopTimesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StopTimesAdapter.ViewHolder target;

  @UiThread
  public StopTimesAdapter$ViewHolder_ViewBinding(StopTimesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textViewArrivalTime = Utils.findRequiredViewAsType(source, R.id.arrival_time, "field 'textViewArrivalTime'", TextView.class);
    target.textViewDepartureTime = Utils.findRequiredViewAsType(source, R.id.departure_time, "field 'textViewDepartureTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StopTimesAdapter.ViewHolder target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewArrivalTime = null;
    target.textViewDepartureTime = null;
  }
}
