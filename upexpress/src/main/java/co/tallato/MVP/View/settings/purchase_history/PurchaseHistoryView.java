package co.tallato.MVP.View.settings.purchase_history;

import co.tallato.sdk.Receipts;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * View contract of the purchase history list.
 */
public interface PurchaseHistoryView extends MvpView {

    void setData(Receipts ordersResponse);

    void showOrdersLoading();

    void hideOrdersLoading();
}
