/*
 * Binds PurchaseHistoryViewImpl's receipt list and load-more button, and sends button clicks to
 * loadMoreTransactions. unbind clears both fields and the listener, and it throws if called twice.
 */
package co.tallato.MVP.View.settings.purchase_history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class PurchaseHistoryViewImpl_ViewBinding implements Unbinder {
  private PurchaseHistoryViewImpl target;

  private View view2131297969;

  @UiThread
  public PurchaseHistoryViewImpl_ViewBinding(final PurchaseHistoryViewImpl target, View source) {
    this.target = target;

    View view;
    target.purchaseHistoryRecView = Utils.findRequiredViewAsType(source, R.id.purchaseHistoryRecView, "field 'purchaseHistoryRecView'", RecyclerView.class);
    // One lookup serves both the loadMoreButton field and the click listener. The view is kept so
    // unbind can detach that listener later.
    view = Utils.findRequiredView(source, R.id.loadMoreTransactions, "field 'loadMoreButton' and method 'loadMoreTransactions'");
    target.loadMoreButton = Utils.castView(view, R.id.loadMoreTransactions, "field 'loadMoreButton'", Button.class);
    view2131297969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Clicks are debounced, so a rapid double tap requests only one further page.
        target.loadMoreTransactions();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseHistoryViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.purchaseHistoryRecView = null;
    target.loadMoreButton = null;

    // The anonymous listener holds target, so clearing it lets the fragment be released if the
    // button outlives the binding.
    view2131297969.setOnClickListener(null);
    view2131297969 = null;
  }
}
