package co.tallato.MVP.View.split_payment;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * View contract of the split payment screen.
 */
public interface SplitPaymentScreen extends MvpView {

    void showConfirmPurchaseDialog();

    void showSuccess();

    void showFailure();
}
