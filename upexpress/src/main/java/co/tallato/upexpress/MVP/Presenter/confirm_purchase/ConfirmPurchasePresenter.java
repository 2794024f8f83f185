/*
 * Declares the operations of the purchase-confirmation presenter, which loads cards, submits an
 * order on a chosen card and logs checkout analytics for a ConfirmPurchaseScreen.
 */
package co.tallato.upexpress.MVP.Presenter.confirm_purchase;

import android.app.Activity;

import co.tallato.sdk.Card;
import co.tallato.sdk.Order;
import co.tallato.upexpress.MVP.View.confirm_purchase.ConfirmPurchaseScreen;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public interface ConfirmPurchasePresenter extends MvpPresenter<ConfirmPurchaseScreen> {

    public void getCards(Activity activity);
    /**
     * Submits the order for payment on the given card, and reports the result back to the attached
     * screen.
     */
    public void processOrder(Activity activity,Card card, Order order);
    public void registerAnalytics(Order order);
}
