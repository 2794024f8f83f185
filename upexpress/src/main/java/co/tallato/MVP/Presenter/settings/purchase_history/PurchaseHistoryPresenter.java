/*
 * Declares the purchase history presenter's calls: loading one page of receipts for a page number
 * and page size, and logging analytics.
 */
package co.tallato.MVP.Presenter.settings.purchase_history;

import co.tallato.MVP.View.settings.purchase_history.PurchaseHistoryView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * Presenter of the purchase history list.
 */
public interface PurchaseHistoryPresenter extends MvpPresenter<PurchaseHistoryView> {

    void loadReceipts(int page, int perPage);

    void registerAnalytics();
}
