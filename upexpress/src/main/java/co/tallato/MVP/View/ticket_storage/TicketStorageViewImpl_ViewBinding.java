/*
 * Connects TicketStorageViewImpl to its layout by looking up both RecyclerViews by id. It also
 * wires a debounced click on the edit-storage view to editDefaultStorageLocation. unbind reverses
 * all of this.
 */
package co.tallato.MVP.View.ticket_storage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class TicketStorageViewImpl_ViewBinding implements Unbinder {
  private TicketStorageViewImpl target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View view2131297129;

  @UiThread
  public TicketStorageViewImpl_ViewBinding(final TicketStorageViewImpl target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is absent or the view has another type. The quoted
    // field name identifies which lookup failed.
    target.cloudStorageRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_cloud_storage, "field 'cloudStorageRecyclerView'", RecyclerView.class);
    target.deviceStorageRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_device_storage, "field 'deviceStorageRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.dialog_ticket_save_location_edit_storage, "method 'editDefaultStorageLocation'");
    view2131297129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editDefaultStorageLocation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketStorageViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind call reaches the IllegalStateException above.
    this.target = null;

    target.cloudStorageRecyclerView = null;
    target.deviceStorageRecyclerView = null;

    // Detaching the listener stops clicks from reaching the fragment after unbinding.
    view2131297129.setOnClickListener(null);
    view2131297129 = null;
  }
}
