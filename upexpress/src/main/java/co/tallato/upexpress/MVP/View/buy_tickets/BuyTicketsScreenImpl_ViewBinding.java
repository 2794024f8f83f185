/*
 * Binds the buy-tickets screen's views into BuyTicketsScreenImpl fields and wires two click
 * handlers, then undoes all of it in unbind. The constructor finds each required view in the
 * source layout, casts it and stores it on the target. The purchase button and the swap icon get
 * debounced listeners that call the screen's purchaseTicketsClicked and handleSwap. Two grouped
 * lists reuse views that are already bound one by one, so the screen can toggle the cart and
 * product sections together. unbind must run at most once: it nulls every field and detaches both
 * listeners.
 */
package co.tallato.upexpress.MVP.View.buy_tickets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.upexpress.R;

public class BuyTicketsScreenImpl_ViewBinding implements Unbinder {
  private BuyTicketsScreenImpl target;

  /**
   * Holds the purchase button so unbind can remove its click listener.
   */
  private View view2131296611;

  /**
   * Holds the swap icon, kept only to detach its listener in unbind.
   */
  private View view2131297824;

  @UiThread
  public BuyTicketsScreenImpl_ViewBinding(final BuyTicketsScreenImpl target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent from the layout, and this description names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_purchase_tickets, "field 'btn_purchase_tickets' and method 'purchaseTicketsClicked'");
    target.btn_purchase_tickets = Utils.castView(view, R.id.btn_purchase_tickets, "field 'btn_purchase_tickets'", Button.class);
    view2131296611 = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap triggers one
    // purchase call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.purchaseTicketsClicked();
      }
    });
    target.noConnection = Utils.findRequiredViewAsType(source, R.id.iv_no_connection, "field 'noConnection'", ImageView.class);
    target.emptyProductView = Utils.findRequiredViewAsType(source, R.id.ll_empty_product, "field 'emptyProductView'", LinearLayout.class);
    target.productList = Utils.findRequiredViewAsType(source, R.id.lv_buy_tickets, "field 'productList'", ListView.class);
    target.shoppingCartList = Utils.findRequiredViewAsType(source, R.id.lv_shopping_cart, "field 'shoppingCartList'", ListView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
    target.shoppingCartDivider = Utils.findRequiredViewAsType(source, R.id.tv_shopping_cart_divider, "field 'shoppingCartDivider'", TextView.class);
    target.originSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_origin, "field 'originSpinner'", Spinner.class);
    target.destinationSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_destination, "field 'destinationSpinner'", Spinner.class);
    target.emptyProduct = Utils.findRequiredViewAsType(source, R.id.tv_empty_product, "field 'emptyProduct'", TextView.class);
    target.emptyProductsWithVenues = Utils.findRequiredViewAsType(source, R.id.tv_empty_product_with_venues, "field 'emptyProductsWithVenues'", TextView.class);
    target.fromTextView = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'fromTextView'", TextView.class);
    target.toTextView = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'toTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_swap, "method 'handleSwap'");
    view2131297824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSwap();
      }
    });
    // The cart list, divider and purchase button are also grouped, so the screen can show or hide
    // the whole cart section at once.
    target.cartViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.lv_shopping_cart, "field 'cartViews'"), 
        Utils.findRequiredView(source, R.id.tv_shopping_cart_divider, "field 'cartViews'"), 
        Utils.findRequiredView(source, R.id.btn_purchase_tickets, "field 'cartViews'"));
    // The product list and its divider form the group that is toggled against the cart group.
    target.productViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.lv_buy_tickets, "field 'productViews'"), 
        Utils.findRequiredView(source, R.id.tv_select_tickets_divider, "field 'productViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyTicketsScreenImpl target = this.target;
    // A second unbind fails fast rather than clearing a screen that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_purchase_tickets = null;
    target.noConnection = null;
    target.emptyProductView = null;
    target.productList = null;
    target.shoppingCartList = null;
    target.loadingView = null;
    target.shoppingCartDivider = null;
    target.originSpinner = null;
    target.destinationSpinner = null;
    target.emptyProduct = null;
    target.emptyProductsWithVenues = null;
    target.fromTextView = null;
    target.toTextView = null;
    target.cartViews = null;
    target.productViews = null;

    // Detaching the listeners stops the retained views from calling into the released screen.
    view2131296611.setOnClickListener(null);
    view2131296611 = null;
    view2131297824.setOnClickListener(null);
    view2131297824 = null;
  }
}
