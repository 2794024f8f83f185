package co.tallato.MVP.Presenter.split_payment;

import android.app.Activity;

import co.tallato.MVP.View.split_payment.SplitPaymentScreen;
import co.tallato.sdk.Order;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * Presenter of the generic split payment screen.
 */
public interface SplitPaymentPresenter extends MvpPresenter<SplitPaymentScreen> {

    /**
     * Places the order, paid with the amounts the screen put on each of its cards.
     */
    void processOrder(Activity activity, String loaderMessage, Order order);
}
