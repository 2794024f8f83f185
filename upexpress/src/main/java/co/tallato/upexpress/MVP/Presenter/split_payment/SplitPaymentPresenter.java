package co.tallato.upexpress.MVP.Presenter.split_payment;

import android.app.Activity;

import co.tallato.sdk.Order;
import co.tallato.upexpress.MVP.View.split_payment.SplitPaymentScreen;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * Interface Class to abstract the methods that handle SplitPaymentScreen interaction
 * between P and V of MVP
 */
public interface SplitPaymentPresenter extends MvpPresenter<SplitPaymentScreen> {

  /**
   * Register Analytics part of the MVP
   * All the analytics related operations are here
   * So that the Activity is free to init the whole process and provide other view related commands
   */
  public void registerAnalytics();

  /**
   * Call the api to process the order as per the distributions made
   */
  public void processOrder(Activity activity, String loader_message, Order order);
}
