/*
 * Connects BuyTicketsViewImpl to its layout by id. The constructor looks up each required view,
 * casts it to the field's type and assigns it to the fragment's package-visible field. It also
 * wires the purchase button and the swap icon to the fragment's handlers through debounced click
 * listeners. unbind later clears those fields and listeners, and a second unbind fails.
 */
package co.tallato.MVP.View.buy_tickets;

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

import co.tallato.R;

/**
 * Holds the fragment until unbind, and uses a null target as the sign that the bindings were
 * already cleared.
 */
public class BuyTicketsViewImpl_ViewBinding implements Unbinder {
  private BuyTicketsViewImpl target;

  /**
   * Kept so that unbind can detach the click listeners from these two views.
   */
  private View purchaseTicketsView;

  private View swapView;

  @UiThread
  public BuyTicketsViewImpl_ViewBinding(final BuyTicketsViewImpl target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method in the error raised when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_purchase_tickets, "field 'btn_purchase_tickets' and method 'purchaseTicketsClicked'");
    target.btn_purchase_tickets = Utils.castView(view, R.id.btn_purchase_tickets, "field 'btn_purchase_tickets'", Button.class);
    purchaseTicketsView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // quick taps open the confirmation screen once.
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
    view = Utils.findRequiredView(source, R.id.iv_swap, "method 'handleSwap'");
    swapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSwap();
      }
    });
    // The same ids already bound as single fields are collected again here as lists for group
    // visibility changes.
    target.cartViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.lv_shopping_cart, "field 'cartViews'"), 
        Utils.findRequiredView(source, R.id.tv_shopping_cart_divider, "field 'cartViews'"), 
        Utils.findRequiredView(source, R.id.btn_purchase_tickets, "field 'cartViews'"));
    target.productViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.lv_buy_tickets, "field 'productViews'"), 
        Utils.findRequiredView(source, R.id.tv_select_tickets_divider, "field 'productViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyTicketsViewImpl target = this.target;
    // A second call throws, because the first call set target to null.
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
    target.cartViews = null;
    target.productViews = null;

    // Clears the listeners so that the views no longer reference the fragment through these
    // callbacks.
    purchaseTicketsView.setOnClickListener(null);
    purchaseTicketsView = null;
    swapView.setOnClickListener(null);
    swapView = null;
  }
}
