/*
 * Presenter for the purchase-confirmation screen: it fetches saved cards through the injected
 * network client, submits an order on a chosen card, and reports checkout and purchase events to
 * Answers. processOrder stores the order in currentOrder and starts a ProcessOrderRequest with
 * this presenter as its listener. The success and error callbacks therefore read currentOrder to
 * build their events, so processOrder must run before either of them fires. On success the view
 * receives the passes, and App's route count and stored event name are updated. On error the view
 * receives the first error message.
 */
package co.tallato.upexpress.MVP.Presenter.confirm_purchase;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.Card;
import co.tallato.sdk.GetCards;
import co.tallato.sdk.Order;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;
import co.tallato.sdk.Pojo.PayPalAccount;
import co.tallato.sdk.ProcessOrderRequest;
import co.tallato.sdk.Product;
import co.tallato.upexpress.Helpers.UpeApplication;
import co.tallato.upexpress.MVP.View.confirm_purchase.ConfirmPurchaseScreen;
import co.tallato.upexpress.MVP.View.confirm_purchase.ConfirmPurchaseScreenImpl;
import co.tallato.upexpress.R;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

/**
 * Acts as its own ProcessOrderRequest listener, so the order result arrives through the two
 * onProcessOrderRequest callbacks below.
 */
public class ConfirmPurchasePresenterImpl extends MvpBasePresenter<ConfirmPurchaseScreen> implements ConfirmPurchasePresenter, ProcessOrderRequest.ProcessOrderRequestListener {

    private static final String TAG = "ConfirmPurchasePresenterImpl";
    @Inject
    BmNetwork bmNetwork;
    @Inject
    SharedPreferences sharedPreferences;
    /**
     * Holds the most recent card list from getCards; it stays null until the first successful
     * fetch.
     */
    private ArrayList<Card> cardList;
    /**
     * Set by processOrder and read by both order callbacks for the amount, trace number and
     * product quantities.
     */
    private Order currentOrder;




    /**
     * Fills bmNetwork and sharedPreferences through the application's injector, so both fields are
     * usable once construction finishes.
     */
    public ConfirmPurchasePresenterImpl() {
        UpeApplication.inject(this);
    }

    @Override
    public void getCards(Activity activity) {
        bmNetwork.getCards(activity, new GetCards.GetCardsListener() {
            @Override
            public void onCardsSuccess(ArrayList<Card> cards_list) {
                // The list is cached even when no view is attached, so it is kept while the screen
                // is detached.
                cardList = cards_list;

                if(isViewAttached()) {
                    getView().displayCards(cards_list);
                    Log.d(TAG,"getView.displayCards called");
                }
            }

            @Override
            public void onPayPalAccountsSuccess(ArrayList<PayPalAccount> paypal_accounts_list) {
                Log.d(TAG, "onGetPayPalAccountsSuccess() called with: paypal_accounts_list = [" + paypal_accounts_list + "]");
            }

            // Errors are only logged here, and the view is not told that loading failed.
            @Override
            public void onError(BMErrors errors, Throwable error) {
                Log.e(TAG, "onGetCardsRequestError " +  errors.toString());

            }

            @Override

            public void onComplete() {
                Log.d(TAG, "onComplete() called with: ");
            }
        });
    }

    @Override
    public void processOrder(Activity activity, Card card, Order order) {
        // Stored before the request starts, because the callbacks have no other way to reach the
        // order.
        currentOrder = order;
        boolean useCloudStorage = AppConstants.getIsPreferenceSavedToCloud();
        // The destination string depends on whether preferences are saved to the cloud: "cloud"
        // when they are, otherwise "device".
        order.setDestination(useCloudStorage ? "cloud" : "device");
        // Any earlier payment card is cleared first, so the whole order amount then goes onto the
        // single card passed in.
        order.clearPaymentCard();
        order.setAmountInCentsOnCard(order.getOrderAmount(), card);
        order.writeToLog();
        // The view is cast to ConfirmPurchaseScreenImpl only to get a Context for the progress
        // message, so this needs that view type to be attached.
        new ProcessOrderRequest(activity, ConfirmPurchasePresenterImpl.this,((ConfirmPurchaseScreenImpl) getView()).getContext().getString(R.string.processing_order) , order).execute();
    }

    @Override
    public void registerAnalytics(Order order) {
        // The amount is read with scale 2, so an order amount of 1250 is logged as 12.50 CAD,
        // together with the total item count.
        Answers.getInstance().logStartCheckout(new StartCheckoutEvent()
                .putTotalPrice(BigDecimal.valueOf(order.getOrderAmount(), 2))
                .putCurrency(Currency.getInstance("CAD"))
                .putItemCount(order.getQuantityForAllProducts()));
    }

    @Override
    public void onProcessOrderRequestSuccess(Passes passes_list) {
        // Analytics, the view update and the route bookkeeping all run only while a view is
        // attached, and are skipped entirely otherwise.
        if(isViewAttached()) {

            Log.d(TAG, "onProcessOrderRequestSuccess() called with: passes_list = [" + passes_list + "]");
            Log.d(TAG, "Passes object: " + passes_list.getPasses().size());

            Answers.getInstance().logPurchase(new PurchaseEvent()
                    .putItemPrice(BigDecimal.valueOf(currentOrder.getOrderAmount(), 2))
                    .putCurrency(Currency.getInstance("CAD"))
                    .putItemId(currentOrder.getTraceNumber())
                    .putSuccess(true));

            HashMap<Product, Integer> order = currentOrder.getAllProductsWithQuantity();

            Iterator<Map.Entry<Product, Integer>> it = order.entrySet().iterator();

            // Logs one "Order Details" custom event for each distinct product, with the product's
            // label as the attribute name and its quantity as the value.
            while (it.hasNext()) {
                Map.Entry<Product, Integer> pair = it.next();
                String labelName = pair.getKey().getLabelName();
                int quantity = pair.getValue();
                Answers.getInstance().logCustom(new CustomEvent("Order Details")
                        .putCustomAttribute(labelName, quantity));
            }

            getView().showSuccess(passes_list);

            // Locked passes come first, so allPasses.get(0) is a locked pass whenever there is
            // one.
            ArrayList<Pass> allPasses = new ArrayList<>();
            allPasses.addAll(passes_list.getLockedPasses());
            allPasses.addAll(passes_list.getPasses());

            ArrayList<String> passRoutes = new ArrayList<>();
            // Collects the distinct event names: passes named A, A and B give passRoutes of [A,
            // B], which has size 2.
            for (Pass pass : allPasses) {
                String eventName = Utils.getPassEventName(pass);
                if(!passRoutes.contains(eventName)) {
                    passRoutes.add(eventName);
                }
            }
            // Adds this order's distinct route count to App's running total rather than replacing
            // it.
            App.setNumberOfDifferentRoutes(App.getNumberOfDifferentRoutes() + passRoutes.size());
            if (passRoutes != null && passRoutes.size() == 1) {
                // With exactly one distinct name, every pass shares it, so the first pass gives
                // that name, and it is saved through sharedPreferences.
                App.setEventname(sharedPreferences, Utils.getPassEventName(allPasses.get(0)));
            }
        }
    }

    @Override
    public void onProcessOrderRequestError(BMErrors errors) {
        Log.d(TAG, "onProcessOrderRequestError() called with : " + errors.toString());


        // The failure is logged whether or not a view is attached, using the order saved by
        // processOrder.
        Answers.getInstance().logPurchase(new PurchaseEvent()
                .putItemPrice(BigDecimal.valueOf(currentOrder.getOrderAmount(), 2))
                .putCurrency(Currency.getInstance("CAD"))
                .putItemId(currentOrder.getTraceNumber())
                .putSuccess(false));

        if(isViewAttached()) {
            // Only the message of the first error in the list is shown.
            getView().showFailure(errors.getErrors().get(0).getMessage());
        }
    }
}
