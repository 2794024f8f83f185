package co.tallato.MVP.Presenter.paypal;

import co.tallato.sdk.Pojo.PayPalAccount;

/**
 * PayPal through Braintree, shared by the screens that manage or pay with PayPal accounts: fetch a
 * client token, set Braintree up with it, and add or remove the user's PayPal accounts.
 */
public interface PayPalPresenter {

    void initPayPal();

    void initBrainTree(String clientToken);

    void addPayPalAccount(String payPalNonce);

    void removePayPalAccount(PayPalAccount payPalAccount);

    void removeBrainTreeListeners();
}
