package co.tallato.MVP.View.confirm_purchase;

import android.app.Activity;
import android.support.annotation.NonNull;

import co.tallato.sdk.Card;
import co.tallato.sdk.Passes;
import co.tallato.sdk.Pojo.PayPalAccount;

import com.braintreepayments.api.Braintree;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

/**
 * View contract of the generic confirm purchase screen: the saved cards and PayPal accounts, and
 * the outcome of the order.
 */
public interface ConfirmPurchaseView extends MvpView {

    @NonNull
    Activity getActivityContext();

    void showLoading();

    void hideLoading();

    void displayCards(ArrayList<Card> cards);

    void handlePaymentMethodVisibility(int cardCount);

    void setPayPalAccounts(ArrayList<PayPalAccount> payPalAccounts);

    void onPayPalInitSuccess();

    void onBrainTreeInitSuccess(Braintree braintree);

    void onBrainTreeInitFailure();

    void onAddPayPalAccountSuccess();

    void showSuccess(Passes passes);

    void showFailure(String message);
}
