/*
 * Declares what a confirm-purchase presenter offers its view: loading saved cards, placing an
 * order paid by card or PayPal, and logging screen analytics, on top of the PayPalPresenter
 * operations.
 */
package co.tallato.MVP.Presenter.confirm_purchase;

import android.app.Activity;

import co.tallato.MVP.Presenter.paypal.PayPalPresenter;
import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseView;
import co.tallato.sdk.Card;
import co.tallato.sdk.Order;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public interface ConfirmPurchasePresenter extends MvpPresenter<ConfirmPurchaseView>,PayPalPresenter {

    void loadCards(Activity Activity);

    void processOrder(Activity Activity, Card card, Order order);

    void processPayPalOrder(Activity Activity, Order order, String deviceData);

    void registerAnalytics();
}
