/*
 * Drives the confirm-purchase screen by fetching the user's cards and PayPal accounts, submitting
 * orders through ProcessOrderRequest, and running the PayPal linking flow. The PayPal flow is a
 * chain of callbacks. initPayPal fetches a client token, and initBrainTree sets up Braintree and
 * registers this presenter as its payment-method listener. onPaymentMethodCreated then stores the
 * nonce and hands it to addPayPalAccount, which posts it to the server. Results reach the view
 * only while one is attached, and besides the injected fields, brainTree is the only state kept
 * between calls.
 */
package co.tallato.MVP.Presenter.confirm_purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseView;
import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseViewImpl;
import co.tallato.R;
import co.tallato.sdk.AddPaypalAccountResponse;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Card;
import co.tallato.sdk.Event;
import co.tallato.sdk.GetCards;
import co.tallato.sdk.Order;
import co.tallato.sdk.Pass;
import co.tallato.sdk.PassEvent;
import co.tallato.sdk.Passes;
import co.tallato.sdk.PayPalTokenData;
import co.tallato.sdk.Pojo.PayPalAccount;
import co.tallato.sdk.ProcessOrderRequest;
import co.tallato.sdk.RestClient;

import com.braintreepayments.api.Braintree;
import com.braintreepayments.api.models.PaymentMethod;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.gson.JsonObject;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * LongLogTag is suppressed because TAG is longer than the 23-character log tag limit that Android
 * lint checks.
 */
@SuppressLint("LongLogTag")
public class ConfirmPurchasePresenterImpl extends MvpBasePresenter<ConfirmPurchaseView>
        implements ConfirmPurchasePresenter, ProcessOrderRequest.ProcessOrderRequestListener, Braintree.PaymentMethodCreatedListener {

    private static final String TAG = "ConfirmPurchasePresenterImpl";
    /**
     * Set by field injection rather than the constructor, so it stays null until App.inject has
     * run; loadCards calls it directly.
     */
    @Inject
    BmNetwork bmNetwork;
    /**
     * Read only after a successful order, to save the event name when every pass shares one.
     */
    @Inject
    SharedPreferences sharedPreferences;
    /**
     * Holds the instance from the last Braintree setup callback so removeBrainTreeListeners can
     * detach this presenter; null until that callback runs.
     */
    private Braintree brainTree;

    /**
     * Injection is requested at construction so bmNetwork and sharedPreferences are set before
     * loadCards or the order-success handler use them.
     */
    public ConfirmPurchasePresenterImpl() {
        App.inject(this);
    }

    @Override
    public void loadCards(Activity activity) {
        // The spinner shown here is hidden only by onError or onComplete, never by the two success
        // callbacks.
        if (isViewAttached()) {
            getView().showLoading();
        }

        // One getCards call reports stored cards and PayPal accounts through separate callbacks on
        // this listener.
        bmNetwork.getCards(activity, new GetCards.GetCardsListener() {
            @Override
            public void onCardsSuccess(ArrayList<Card> cards_list) {
                {
                    if (isViewAttached()) {
                        getView().displayCards(cards_list);
                        // Visibility is decided from the card count alone, e.g. 0 when the user
                        // has no saved cards.
                        getView().handlePaymentMethodVisibility(cards_list.size());

                        Log.d(TAG, "getView.displayCards called");
                    }
                }
            }

            @Override
            public void onPayPalAccountsSuccess(ArrayList<PayPalAccount> paypal_accounts_list) {
                Log.d(TAG, "onGetPayPalAccountsSuccess() called with: paypal_accounts_list = [" + paypal_accounts_list + "]");

                if (isViewAttached()) {
                    getView().setPayPalAccounts(paypal_accounts_list);
                }
            }

            // A failure is only logged and ends loading; the view is given no error message.
            @Override
            public void onError(BMErrors bmErrors, Throwable throwable) {
                Log.e(TAG, "onGetCardsRequestError " + bmErrors.toString());

                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete() called with: ");
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }
        });
    }

    @Override
    public void processOrder(Activity activity, Card card, Order order) {
        // The saved-to-cloud flag picks the destination: true gives "cloud", false gives "device".
        Boolean isPrefetch = AppConstants.getIsPreferenceSavedToCloud();
        order.setDestination(isPrefetch ? "cloud" : "device");
        // The card entry is reset before the whole getOrderAmount() value is assigned to the
        // chosen card, so this order of the two calls matters.
        order.clearPaymentCard();
        order.setAmountInCentsOnCard(order.getOrderAmount(), card);
        order.writeToLog();

        // The cast requires the attached view to be ConfirmPurchaseViewImpl, whose Context
        // supplies the processing message; the outcome comes back through
        // onProcessOrderRequestSuccess or onProcessOrderRequestError.
        new ProcessOrderRequest(activity, this, ((ConfirmPurchaseViewImpl) getView()).getContext().getString(R.string.processing_order), order).execute();
    }

    @Override
    public void processPayPalOrder(Activity activity, Order order, String payPalDeviceData) {
        Boolean isPrefetch = AppConstants.getIsPreferenceSavedToCloud();
        order.setDestination(isPrefetch ? "cloud" : "device");
        // No card amount is set here; the request gets a null card, the PayPal device data and a
        // true flag, and reports through the same two listener methods.
        new ProcessOrderRequest(App.getActivity(), this, ((ConfirmPurchaseViewImpl) getView()).getContext().getString(R.string.processing_order), order, null, payPalDeviceData, true).execute();
    }

    @Override
    public void registerAnalytics() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Confirm Purchase Screen Entered")
                .putContentType("Confirm Purchase Screen")
                .putContentId("CONFIRM_PURCHASE"));
    }

    @Override
    public void initPayPal() {
        // The token request is authorized with the SDK's stored auth token, and Retrofit runs both
        // callbacks after enqueue has returned.
        Call<PayPalTokenData> call = RestClient.get().getPayPalClientToken(TallatoSDK.SDKUtility.getAuthToken());
        call.enqueue(new Callback<PayPalTokenData>() {
            @Override
            public void onResponse(Call<PayPalTokenData> call, Response<PayPalTokenData> response) {
                if (response.isSuccessful()) {
                    String payPalToken = response.body().getData().getBraintreeClientToken();
                    Log.d(TAG, "onResponse() called with: payPalToken received = [" + (payPalToken != null) + "]");

                    initBrainTree(payPalToken);
                    // The view is told of init success once the token arrives and setup has been
                    // started; Braintree's own result comes separately through
                    // onBrainTreeInitSuccess or onBrainTreeInitFailure.
                    handlePayPalInitSuccess();
                } else {
                    // A non-2xx response and a network failure both only log and hide loading.
                    handleResponseFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<PayPalTokenData> call, Throwable t) {
                handleThrowableFailure(t);
            }
        });
    }

    private void handlePayPalInitSuccess() {
        if (isViewAttached()) {
            getView().onPayPalInitSuccess();
        }
    }

    @Override
    public void initBrainTree(String payPalToken) {
        Braintree.setup(App.getContext(), payPalToken, new Braintree.BraintreeSetupFinishedListener() {
            @Override
            public void onBraintreeSetupFinished(boolean setupSuccessful, Braintree Braintree, String errorMessage, Exception exception) {
                Log.d(TAG, "onBraintreeSetupFinished() called with setupSuccessful = [" + setupSuccessful + "]");
                brainTree = Braintree;

                if (setupSuccessful) {
                    // This registration is what makes Braintree deliver onPaymentMethodCreated
                    // here, and removeBrainTreeListeners undoes it on the same stored instance.
                    brainTree.addListener(ConfirmPurchasePresenterImpl.this);
                    onBrainTreeInitSuccess(Braintree);
                } else {
                    Log.e(TAG, "onBraintreeSetupFinished braintree setup was unsuccessful.");
                    onBrainTreeInitFailure();
                }
            }
        });
    }

    private void onBrainTreeInitFailure() {
        if (isViewAttached()) {
            getView().onBrainTreeInitFailure();
        }
    }

    private void onBrainTreeInitSuccess(Braintree braintree) {
        if (isViewAttached()) {
            getView().onBrainTreeInitSuccess(braintree);
        }
    }

    @Override
    public void addPayPalAccount(String paymentMethodNonce) {
        Log.d(TAG, "addPayPalAccount() called with: paymentMethodNonce present = [" + (paymentMethodNonce != null) + "]");

        // Loading is hidden on every exit: success, error response, or network failure.
        showLoading();

        RestClient.get().addPayPalAccount(createJsonBodyForAddingPayPalAccount(paymentMethodNonce))
                .enqueue(new Callback<AddPaypalAccountResponse>() {
                    @Override
                    public void onResponse(Call<AddPaypalAccountResponse> call, Response<AddPaypalAccountResponse> response) {
                        if (response.isSuccessful()) {
                            Log.d(TAG, "addPayPalAccount.onResponse() called with: response.isSuccess() = [" + response.isSuccessful() + "]");
                            hideLoading();
                            handlePayPalAccountAddedSuccess();
                        } else {
                            handleResponseFailure(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<AddPaypalAccountResponse> call, Throwable t) {
                        handleThrowableFailure(t);
                    }
                });
    }

    @Override
    public void removePayPalAccount(PayPalAccount payPalAccount) {

    }

    private void handlePayPalAccountAddedSuccess() {
        if (isViewAttached()) {
            getView().onAddPayPalAccountSuccess();
        }
    }

    /**
     * Builds a body with two string fields, e.g. {"oauth_token": <auth token>,
     * "braintree_payment_method_nonce": <nonce>}.
     */
    private JsonObject createJsonBodyForAddingPayPalAccount(String paymentMethodNonce) {
        JsonObject jsonMainObject = new JsonObject();
        jsonMainObject.addProperty("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        jsonMainObject.addProperty("braintree_payment_method_nonce", paymentMethodNonce);

        return jsonMainObject;
    }

    private void showLoading() {
        if (isViewAttached()) {
            getView().showLoading();
        }
    }

    private void hideLoading() {
        if (isViewAttached()) {
            getView().hideLoading();
        }
    }

    /**
     * Shared error path for both Retrofit calls; logs the status code and message, then ends
     * loading.
     */
    private void handleResponseFailure(int code, String message) {
        Log.e(TAG, "onResponse() called with: response code = [" + code + "], message = [" + message + "]");
        hideLoading();
    }

    private void handleThrowableFailure(Throwable throwable) {
        Log.e(TAG, "onFailure() called with: throwable = [" + throwable.getMessage() + "]", throwable);
        hideLoading();
    }

    @Override
    public void onProcessOrderRequestSuccess(Passes passes) {

        // When no view is attached, nothing is updated, including the app-wide route count and
        // event name.
        if (isViewAttached()) {
            Log.d(TAG, "onProcessOrderRequestSuccess() called with: passes_list = [" + passes + "]");
            Log.d(TAG, "Passes object: " + passes.getPasses().size());

            getView().showSuccess(passes);

            // Locked passes are added first, so allPasses.get(0) is a locked pass whenever any
            // exist.
            ArrayList<Pass> allPasses = new ArrayList<>();
            allPasses.addAll(passes.getLockedPasses());
            allPasses.addAll(passes.getPasses());
            ArrayList<String> passRoutes = new ArrayList<>();

            // Distinct event names are kept in order of first appearance; e.g. passes for events
            // A, A, B give [A, B] and add 2 to the route count.
            for (Pass pass : allPasses) {
                String eventName = getPassEventName(pass);
                if (!passRoutes.contains(eventName)) passRoutes.add(eventName);
            }

            App.setNumberOfDifferentRoutes(App.getNumberOfDifferentRoutes() + passRoutes.size());

            // The name is saved only when every pass has the same event name, so reading it from
            // the first pass is enough.
            if (passRoutes != null && passRoutes.size() == 1)
                App.setEventname(sharedPreferences, getPassEventName(allPasses.get(0)));
        }
    }

    @Override
    public void onProcessOrderRequestError(BMErrors bmErrors) {
        if (isViewAttached()) {
            Log.d(TAG, "onProcessOrderRequestError() called with : " + bmErrors.toString());

            // Errors the SDK classes as special are handled by the SDK with the view's activity
            // context; any other error shows only the first listed message.
            boolean isErrorSpecial = TallatoSDK.SDKUtility.checkIfTheErrorIsSpecialErrorOrNot(bmErrors);
            if (!isErrorSpecial) {
                getView().showFailure(bmErrors.getErrors().get(0).getMessage());
            } else {
                TallatoSDK.SDKUtility.handleSpecialErrors(getView().getActivityContext(), bmErrors);
            }
        }
    }

    /**
     * Returns the first event's name, or "" when the chain fails at any step, since every
     * exception is caught; passes without a readable event therefore count together as one route.
     */
    private String getPassEventName(Pass pass) {
        String eventName = "";
        ArrayList<PassEvent> passEvents = pass.getPassEvents();

        try {
            PassEvent passEvent = passEvents.get(0);
            Event event = passEvent.getEvent();
            eventName = event.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return eventName;
    }

    @Override
    public void onPaymentMethodCreated(PaymentMethod paymentMethod) {
        // Each payment method Braintree creates immediately triggers a server call that links it
        // as a PayPal account, using the nonce saved in AppConstants.
        Log.d(TAG, "onPaymentMethodCreated() called with: nonce present = [" + (paymentMethod.getNonce() != null) + "]");
        AppConstants.setPayPalNonce(paymentMethod.getNonce());
        addPayPalAccount(AppConstants.getPayPalNonce());
    }

    @Override
    public void removeBrainTreeListeners() {
        // brainTree stays null until setup has called back, so this check lets the method run at
        // any time, even before initPayPal.
        if (brainTree != null) {
            brainTree.removeListener(this);
        }
    }
}
