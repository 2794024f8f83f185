/*
 * Mosby view contract for the split-payment screen: the presenter reports either a completed order
 * with its passes or a failure.
 */
package co.tallato.upexpress.MVP.View.split_payment;

import co.tallato.sdk.Passes;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface SplitPaymentScreen extends MvpView {
    void showSuccess( Passes passes );

    void showFailure();
}
