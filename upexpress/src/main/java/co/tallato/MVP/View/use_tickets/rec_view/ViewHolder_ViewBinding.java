/*
 * Fills the seven annotated fields of a ViewHolder from its row view and clears them again on
 * unbind. The constructor requires every id to be present with the declared type. unbind runs
 * once: after it, target is null and a second call throws.
 */
package co.tallato.MVP.View.use_tickets.rec_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  @UiThread
  public ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type, and the message
    // names the field.
    target.ticketTitle = Utils.findRequiredViewAsType(source, R.id.ticketTitle, "field 'ticketTitle'", TextView.class);
    target.ticketDirection = Utils.findRequiredViewAsType(source, R.id.ticketDirection, "field 'ticketDirection'", TextView.class);
    target.ticketuseByDate = Utils.findRequiredViewAsType(source, R.id.ticketUseByDate, "field 'ticketuseByDate'", TextView.class);
    target.ticketCount = Utils.findRequiredViewAsType(source, R.id.ticketCount, "field 'ticketCount'", TextView.class);
    target.ticketImgViewHolder = Utils.findRequiredViewAsType(source, R.id.ticketImgViewHolder, "field 'ticketImgViewHolder'", LinearLayout.class);
    target.ticketImgView = Utils.findRequiredViewAsType(source, R.id.ticketImgView, "field 'ticketImgView'", ImageView.class);
    target.linearLayoutUseTicketItem = Utils.findRequiredViewAsType(source, R.id.llUseTicketItem, "field 'linearLayoutUseTicketItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call fails at the check above.
    this.target = null;

    target.ticketTitle = null;
    target.ticketDirection = null;
    target.ticketuseByDate = null;
    target.ticketCount = null;
    target.ticketImgViewHolder = null;
    target.ticketImgView = null;
    target.linearLayoutUseTicketItem = null;
  }
}
