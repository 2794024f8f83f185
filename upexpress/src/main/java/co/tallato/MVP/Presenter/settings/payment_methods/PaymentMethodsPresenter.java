package co.tallato.MVP.Presenter.settings.payment_methods;

import android.app.Activity;

import co.tallato.MVP.Presenter.paypal.PayPalPresenter;
import co.tallato.MVP.View.settings.payment_methods.PaymentMethodsView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * Presenter of the payment methods screen. It also carries the PayPal setup and account calls
 * from PayPalPresenter.
 */
public interface PaymentMethodsPresenter extends MvpPresenter<PaymentMethodsView>, PayPalPresenter {

    void loadPaymentMethods(Activity activity);

    void registerAnalytics();
}
