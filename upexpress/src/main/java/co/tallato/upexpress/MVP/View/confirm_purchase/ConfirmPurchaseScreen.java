/*
 * Lists what the confirm-purchase view offers its presenter: an Activity, showing and hiding the
 * offline view, showing cart products and cards, paying, confirming an order, and reporting either
 * a Passes result or a failure message.
 */
package co.tallato.upexpress.MVP.View.confirm_purchase;

import android.app.Activity;
import android.support.annotation.NonNull;

import co.tallato.sdk.Card;
import co.tallato.sdk.Order;
import co.tallato.sdk.Passes;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

public interface ConfirmPurchaseScreen extends MvpView {

    @NonNull
    Activity getActivityContext();

    void displayCartProducts();

    void handlePaymentMethodVisibility(int index);

    void showOfflineView();

    void hideOfflineView();

    void displayCards(ArrayList<Card> cards);

    void applyPayment();

    void confirmPurchase(Order order);

    void showSuccess(Passes passes);

    void showFailure(String message);
}
