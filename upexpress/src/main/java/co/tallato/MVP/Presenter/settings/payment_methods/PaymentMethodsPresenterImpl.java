/*
 * Loads the user's saved cards and PayPal accounts, and adds or removes PayPal accounts, reporting
 * each result to an attached PaymentMethodsView. The list comes through the injected BmNetwork,
 * while the PayPal calls go straight to RestClient. Adding an account runs in order: initPayPal
 * fetches a client token, initBrainTree sets up Braintree with it and registers this presenter as
 * its payment-method listener, and once Braintree creates a payment method its nonce is stored in
 * AppConstants and posted by addPayPalAccount. Every view update is guarded by isViewAttached,
 * because responses can arrive after the view has detached.
 */
package co.tallato.MVP.Presenter.settings.payment_methods;

import android.app.Activity;
import android.util.Log;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.settings.payment_methods.PaymentMethodsView;
import co.tallato.sdk.AddPaypalAccountResponse;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Card;
import co.tallato.sdk.DeletePayPalResponse;
import co.tallato.sdk.GetCards;
import co.tallato.sdk.PayPalTokenData;
import co.tallato.sdk.Pojo.PayPalAccount;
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

public class PaymentMethodsPresenterImpl extends MvpBasePresenter<PaymentMethodsView> implements PaymentMethodsPresenter, Braintree.PaymentMethodCreatedListener {

    private final String TAG = getClass().getSimpleName();

    /**
     * Set from the setup callback whether or not setup succeeded. The listener is added only on
     * success, so a failed instance never reports created payment methods here.
     */
    private Braintree brainTree;

    /**
     * Filled in by App.inject in the constructor, so it is ready before any load call.
     */
    @Inject
    BmNetwork bmNetwork;

    public PaymentMethodsPresenterImpl() {
        App.inject(this);
    }

    @Override
    public void loadPaymentMethods(Activity activity) {

        if (isViewAttached()) {
            getView().showLoading();
        }

        // Cards and PayPal accounts arrive through separate callbacks of one listener. Cards only
        // fill the list, while the PayPal callback also clears the loading view. onError and
        // onComplete both hide loading, so a request that fails or ends still clears the spinner.
        bmNetwork.getCards(activity, new GetCards.GetCardsListener() {
            @Override
            public void onCardsSuccess(ArrayList<Card> cards_list) {
                if (isViewAttached()) {
                    getView().setCards(cards_list);
                    Log.d(TAG, "getView.displayCards called"); }
            }

            @Override
            public void onPayPalAccountsSuccess(ArrayList<PayPalAccount> paypal_accounts_list) {
                Log.d(TAG, "onGetPayPalAccountsSuccess() called with: paypal_accounts_list = [" + paypal_accounts_list + "]");
                if (isViewAttached()) {
                    getView().setPayPalAccounts(paypal_accounts_list);
                    getView().hideLoadingView();
                }
            }

            @Override
            public void onError(BMErrors errors, Throwable throwable) {
                if (isViewAttached()) {
                    hideLoading();
                    if (errors != null && !errors.getErrors().isEmpty()) {

                        // Only errors the SDK marks as special get extra handling, and that
                        // handling uses App.getActivity() rather than the activity passed in.
                        // Other errors are only logged.
                        if (TallatoSDK.SDKUtility.checkIfTheErrorIsSpecialErrorOrNot(errors)) {
                            TallatoSDK.SDKUtility.handleSpecialErrors(App.getActivity(), errors);
                        }

                    }
                    Log.e(TAG, "onGetCardsRequestError " + errors);

                }
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete() called with: Payment");
                if (isViewAttached()) {
                    hideLoading();
                }
            }
        });
    }

    @Override
    public void registerAnalytics() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Payment Methods Screen Entered")
                .putContentType("Payment Methods Screen")
                .putContentId("PAYMENT_METHODS"));
    }

    @Override
    public void initPayPal() {

        // The auth token goes as a separate argument here, while addPayPalAccount sends it inside
        // the JSON body.
        RestClient.get().getPayPalClientToken(TallatoSDK.SDKUtility.getAuthToken()).enqueue(new Callback<PayPalTokenData>() {
            @Override
            public void onResponse(Call<PayPalTokenData> call, Response<PayPalTokenData> response) {
                if (response.isSuccessful()) {
                    initBrainTree(response.body().getData().getBraintreeClientToken());
                    // The view is told PayPal is ready as soon as setup has been started.
                    // Braintree reports the outcome later through its own listener, which leads to
                    // onBrainTreeInitSuccess or onBrainTreeInitFailure.
                    handleInitializedPayPal();
                } else {
                    handleResponseFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<PayPalTokenData> call, Throwable t) {
                handleThrowableFailure(t);
            }
        });
    }

    @Override
    public void initBrainTree(String clientToken) {

        Braintree.setup(App.getContext(), clientToken, new Braintree
                .BraintreeSetupFinishedListener() {
            @Override
            public void onBraintreeSetupFinished(boolean setupSuccessful, Braintree braintree,
                                                 String errorMessage, Exception exception) {
                Log.d(TAG, "onBraintreeSetupFinished() called with setupSuccessful = [" + setupSuccessful + "]");
                brainTree = braintree;
                if (setupSuccessful) {
                    // Registering here is what makes Braintree call onPaymentMethodCreated, which
                    // continues the add-account flow.
                    brainTree.addListener(PaymentMethodsPresenterImpl.this);
                    handleBrainTreeInitSuccess(braintree);
                } else {
                    handleBrainTreeInitFailure();
                }
            }
        });
    }

    @Override
    public void removeBrainTreeListeners() {
    }

    @Override
    public void addPayPalAccount(String payPalNonce) {
        Log.d(TAG, "addPayPalAccount() called with: payPalNonce = [" + payPalNonce + "]");

        // The loading shown here is hidden by handleResponseFailure or handleThrowableFailure when
        // the request fails.
        showLoading();

        RestClient.get().addPayPalAccount(createJsonBodyForAddingPayPalAccount(payPalNonce)).enqueue(new Callback<AddPaypalAccountResponse>() {
            @Override
            public void onResponse(Call<AddPaypalAccountResponse> call, Response<AddPaypalAccountResponse> response) {
                Log.d(TAG, "addPayPalAccount.onResponse() called with: response.isSuccess() = [" + response.isSuccessful() + "]");
                if (response.isSuccessful()) {
                    handleAddPayPalAccountSuccess();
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

        // The account is identified by its token. Loading is hidden once a response or failure
        // arrives.
        RestClient.get().deletePayPalAccount(payPalAccount.getToken(), TallatoSDK.SDKUtility.getAuthToken()).enqueue(new Callback<DeletePayPalResponse>() {
            @Override
            public void onResponse(Call<DeletePayPalResponse> call, Response<DeletePayPalResponse> response) {
                if (response.isSuccessful()) {
                    hideLoading();
                    handlePayPalAccountRemoval();
                } else {
                    handleResponseFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<DeletePayPalResponse> call, Throwable t) {
                handleThrowableFailure(t);
            }
        });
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
     * Shared by all three PayPal REST calls for responses outside the 2xx range. It only logs the
     * code and message and hides loading, so the view gets no error callback. For example, a 401
     * from the token request logs code 401 and leaves the screen as it was.
     */
    private void handleResponseFailure(int responseCode, String responseMessage) {
        Log.e(TAG, "onResponse() called with: response code = [" + responseCode + "], message = [" + responseMessage + "]");
        hideLoading();
    }

    /**
     * Covers network or conversion failures where no HTTP response exists. If t.getMessage() is
     * null, the log just prints null.
     */
    private void handleThrowableFailure(Throwable t) {
        Log.e(TAG, "onFailure() called with: throwable = [" + t.getMessage() + "]", t);
        hideLoading();
    }

    /**
     * Builds a body such as {"oauth_token": <auth token>, "braintree_payment_method_nonce":
     * <nonce>}, and these key names are what the add-account request sends.
     */
    private JsonObject createJsonBodyForAddingPayPalAccount(String payPalNonce) {
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        jsonBody.addProperty("braintree_payment_method_nonce", payPalNonce);
        return jsonBody;
    }

    private void handleAddPayPalAccountSuccess() {
        if (isViewAttached()) {
            getView().onAddPayPalAccountSuccess();
        }
    }

    private void handlePayPalAccountRemoval() {
        if (isViewAttached()) {
            getView().onPayPalAccountRemovalSuccess();
        }
    }

    private void handleInitializedPayPal() {
        if (isViewAttached()) {
            getView().onPayPalInitSuccess();
        }
    }

    private void handleBrainTreeInitFailure() {
        Log.e(TAG, "handleBrainTreeInitFailure " + "BrainTree setup was unsuccessful.");
        if (isViewAttached()) {
            getView().onBrainTreeInitFailure();
        }
    }

    private void handleBrainTreeInitSuccess(Braintree braintree) {
        if (isViewAttached()) {
            getView().onBrainTreeInitSuccess(braintree);
        }
    }

    @Override
    public void onPaymentMethodCreated(PaymentMethod paymentMethod) {
        Log.d(TAG, "onPaymentMethodCreated() called with: paymentMethod.getNonce() = [" + paymentMethod.getNonce() + "]");
        AppConstants.setPayPalNonce(paymentMethod.getNonce());
        addPayPalAccount(AppConstants.getPayPalNonce());
    }
}
