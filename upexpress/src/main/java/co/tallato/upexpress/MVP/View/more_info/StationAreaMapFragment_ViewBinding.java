/*
 * Finds the tab strip and view pager under the given layout and assigns them to a
 * StationAreaMapFragment; unbind sets both fields back to null and may run only once.
 */
package co.tallato.upexpress.MVP.View.more_info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.upexpress.R;

import io.karim.MaterialTabs;

public class StationAreaMapFragment_ViewBinding implements Unbinder {
  private StationAreaMapFragment target;

  @UiThread
  public StationAreaMapFragment_ViewBinding(StationAreaMapFragment target, View source) {
    this.target = target;

    target.stationAreaTabs = Utils.findRequiredViewAsType(source, R.id.stationAreaTabs, "field 'stationAreaTabs'", MaterialTabs.class);
    target.stationAreaViewPager = Utils.findRequiredViewAsType(source, R.id.stationAreaViewPager, "field 'stationAreaViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationAreaMapFragment target = this.target;
    // A second unbind throws here, because the first one set target to null on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stationAreaTabs = null;
    target.stationAreaViewPager = null;
  }
}
