/*
 * Loads one page of receipts through the injected BmNetwork and reports to an attached view. The
 * loading indicator is shown before the request and hidden on each outcome. Only a successful
 * result reaches the view, through setData; errors are only logged. bmNetwork must be set before
 * loadReceipts runs, and the constructor does that.
 */
package co.tallato.MVP.Presenter.settings.purchase_history;

import android.util.Log;

import co.tallato.App;
import co.tallato.MVP.View.settings.purchase_history.PurchaseHistoryView;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.Receipts;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import javax.inject.Inject;

/**
 * Presenter of the purchase history: loads the signed-in user's receipts a page at a time. Every
 * view call is guarded by isViewAttached.
 */
public class PurchaseHistoryPresenterImpl extends MvpBasePresenter<PurchaseHistoryView> implements PurchaseHistoryPresenter {

    private static final String TAG = PurchaseHistoryPresenterImpl.class.getSimpleName();

    @Inject
    BmNetwork bmNetwork;

    public PurchaseHistoryPresenterImpl() {
        // Fills bmNetwork before any load.
        App.inject(this);
    }

    @Override
    public void loadReceipts(int page, int perPage) {
        if (isViewAttached()) {
            // The indicator is shown only if a view is attached now, but the request below is sent
            // either way.
            getView().showOrdersLoading();
        }
        // page and perPage are passed on unchanged; this method does no range check.
        bmNetwork.getReceipts(App.getContext(), page, perPage, new BmNetwork.GetReceiptsListener() {
            @Override
            public void onNext(Receipts receipts) {
                if (isViewAttached()) {
                    getView().hideOrdersLoading();
                    getView().setData(receipts);
                }
            }

            @Override
            public void onError(BMErrors bmErrors, Throwable e) {
                // Only the throwable's message is logged; bmErrors is not read here.
                Log.e(TAG, "loadReceipts: " + e.getMessage());
                if (isViewAttached()) {
                    getView().hideOrdersLoading();
                }
            }

            @Override
            public void onComplete() {
                // Each of the three callbacks hides the indicator, so it is cleared whichever one
                // arrives.
                if (isViewAttached()) {
                    getView().hideOrdersLoading();
                }
            }
        });
    }

    @Override
    public void registerAnalytics() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Purchase History Screen Entered")
                .putContentType("Purchase History Screen")
                .putContentId("PURCHASE_HISTORY"));
    }
}
