/*
 * Connects a HomeViewImpl to four required views from its inflated layout by id and writes them
 * into the fragment's fields. unbind nulls those fields and may run only once.
 */
package co.tallato.MVP.View.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class HomeViewImpl_ViewBinding implements Unbinder {
  private HomeViewImpl target;

  @UiThread
  public HomeViewImpl_ViewBinding(HomeViewImpl target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout without
    // one of these views fails while binding.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.homeRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.bottomLogo = Utils.findRequiredViewAsType(source, R.id.bottomLogo, "field 'bottomLogo'", ImageView.class);
    target.homeLoadingView = Utils.findRequiredViewAsType(source, R.id.homeLoadingView, "field 'homeLoadingView'", LinearLayout.class);
    target.homeOfflineView = Utils.findRequiredViewAsType(source, R.id.homeOfflineView, "field 'homeOfflineView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeViewImpl target = this.target;
    // A repeated unbind throws because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.bottomLogo = null;
    target.homeLoadingView = null;
    target.homeOfflineView = null;
  }
}
