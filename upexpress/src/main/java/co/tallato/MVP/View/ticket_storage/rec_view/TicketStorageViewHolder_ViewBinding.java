/*
 * Fills the four row views of a TicketStorageViewHolder by id from the source view, each required
 * to exist with its expected type. unbind sets them back to null.
 */
package co.tallato.MVP.View.ticket_storage.rec_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class TicketStorageViewHolder_ViewBinding implements Unbinder {
  private TicketStorageViewHolder target;

  @UiThread
  public TicketStorageViewHolder_ViewBinding(TicketStorageViewHolder target, View source) {
    this.target = target;

    // The quoted field name in each lookup identifies which view was missing or mistyped.
    target.title = Utils.findRequiredViewAsType(source, R.id.ticketStorageItem_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.ticketStorageItem_description, "field 'description'", TextView.class);
    target.expiration = Utils.findRequiredViewAsType(source, R.id.ticketStorageItem_expiration, "field 'expiration'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.ticketStorageItem_icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketStorageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes a second unbind call throw the exception
    // above instead of silently doing nothing.
    this.target = null;

    target.title = null;
    target.description = null;
    target.expiration = null;
    target.icon = null;
  }
}
