/*
 * Declares what a presenter may call on the payment methods screen. That covers the saved card and
 * PayPal lists, two pairs of loading show/hide calls, Braintree setup results, PayPal add and
 * removal results, and a notice that no cards remain.
 */
package co.tallato.MVP.View.settings.payment_methods;

import co.tallato.sdk.Card;
import co.tallato.sdk.Pojo.PayPalAccount;

import com.braintreepayments.api.Braintree;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

/**
 * View contract of the payment methods screen: saved cards and PayPal accounts.
 */
public interface PaymentMethodsView extends MvpView {

    void setCards(ArrayList<Card> cards_list);

    void setPayPalAccounts(ArrayList<PayPalAccount> paypal_accounts_list);

    void showLoadingView();

    void hideLoadingView();

    void showLoading();

    void hideLoading();

    void onBrainTreeInitSuccess(Braintree braintree);

    void onBrainTreeInitFailure();

    void onAddPayPalAccountSuccess();

    void onPayPalAccountRemovalSuccess();

    void onPayPalInitSuccess();

    void cardsListIsEmpty();
}
