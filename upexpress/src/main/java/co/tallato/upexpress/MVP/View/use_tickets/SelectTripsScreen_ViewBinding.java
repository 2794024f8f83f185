/*
 * Connects SelectTripsScreen's view fields and click handlers to the views in its layout. The
 * constructor looks up six views by id and assigns them to the fragment's fields. It then finds
 * four clickable views, keeps each one in a field and attaches a DebouncingOnClickListener that
 * calls the matching handler on the fragment. unbind reverses all of this and may be called only
 * once per instance.
 */
package co.tallato.upexpress.MVP.View.use_tickets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.upexpress.R;

public class SelectTripsScreen_ViewBinding implements Unbinder {
  private SelectTripsScreen target;

  /**
   * Each of these four fields keeps a clickable view so that unbind can detach the listener set on
   * it.
   */
  private View view2131299388;

  private View view2131296780;

  private View view2131298440;

  private View view2131299249;

  @UiThread
  public SelectTripsScreen_ViewBinding(final SelectTripsScreen target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class. The quoted string names the field in that error.
    target.useTicketsLoginView = Utils.findRequiredViewAsType(source, R.id.useTicketsLoginView, "field 'useTicketsLoginView'", LinearLayout.class);
    target.selectTripRecView = Utils.findRequiredViewAsType(source, R.id.selectTripRecView, "field 'selectTripRecView'", RecyclerView.class);
    target.useTicketsLoadingView = Utils.findRequiredViewAsType(source, R.id.useTicketsLoadingView, "field 'useTicketsLoadingView'", LinearLayout.class);
    target.noTicketsLL = Utils.findRequiredViewAsType(source, R.id.noTicketsLL, "field 'noTicketsLL'", LinearLayout.class);
    target.useTicketsOfflineView = Utils.findRequiredViewAsType(source, R.id.useTicketsOfflineView, "field 'useTicketsOfflineView'", LinearLayout.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
    // findRequiredView only checks that the view exists; the string names the handler method that
    // would be missing from the error message.
    view = Utils.findRequiredView(source, R.id.whyOfflineImg, "method 'showWhyOfflineDialog'");
    view2131299388 = view;
    // DebouncingOnClickListener forwards a click to doClick but drops rapid repeats, so one double
    // tap does not run a handler such as buyTicketsBtnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showWhyOfflineDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.buyTicketsBtn, "method 'buyTicketsBtnClick'");
    view2131296780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyTicketsBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.refreshOfflineImg, "method 'refreshOfflineView'");
    view2131298440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshOfflineView();
      }
    });
    view = Utils.findRequiredView(source, R.id.useTicketsLoginButton, "method 'userLogin'");
    view2131299249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTripsScreen target = this.target;
    // A second call throws, because the first call nulls target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these is what the null checks in hideLoading and handleNoTicketsVisibility guard
    // against.
    target.useTicketsLoginView = null;
    target.selectTripRecView = null;
    target.useTicketsLoadingView = null;
    target.noTicketsLL = null;
    target.useTicketsOfflineView = null;
    target.mainView = null;

    view2131299388.setOnClickListener(null);
    view2131299388 = null;
    view2131296780.setOnClickListener(null);
    view2131296780 = null;
    view2131298440.setOnClickListener(null);
    view2131298440 = null;
    view2131299249.setOnClickListener(null);
    view2131299249 = null;
  }
}
