/*
 * Fetches the logged-in user's saved payment methods with one API call and hands them to a
 * GetCardsListener. The response yields two lists, cards and PayPalAccount objects, and each goes
 * to its own callback. execute stores the API and checks SDK initialisation. getAllCards then
 * subscribes on the IO scheduler and delivers every callback on the Android main thread. The
 * static helpers turn the response's JSON array into PayPalAccount objects and can be used by
 * other classes in the package.
 */
package co.tallato.sdk;

import android.content.Context;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Pojo.PayPalAccount;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetCards {
    private static final String TAG = GetCardsRequest.class.getSimpleName();

    private Context context;
    private API api;
    private GetCardsListener callback;

    public interface GetCardsListener {
        void onCardsSuccess(ArrayList<Card> cardArray);
        void onPayPalAccountsSuccess(ArrayList<PayPalAccount> accounts);
        void onError(BMErrors errors, Throwable throwable);
        void onComplete();
    }

    /**
     * The api field stays null until execute supplies it, so execute must run before any request
     * can be made.
     */
    public GetCards(Context context, final GetCardsListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Deprecated
    public void execute(API api) {
        this.api = api;
        // Without initialisation, SDK_NOT_INITIALIZED is reported at once through onError, with a
        // Throwable carrying the same message, and no request is sent.
        if (!TallatoSDK.isInitialized()) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onError(errors, new Throwable(errors.getErrors().get(0).getMessage()));
        } else {
            getAllCards();
        }
    }

    private void getAllCards() {
        // When no user is logged in, no request is made and no listener callback fires at all.
        if (TallatoSDK.isLoggedIn()) {
            this.api.getCards(TallatoSDK.SDKUtility.getAuthToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onCompleted() {
                            callback.onComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The error list passed on is empty; handleSpecialErrors decides
                            // whether the listener hears about the failure at all.
                            BMErrors errors = new BMErrors();
                            if (!TallatoSDK.SDKUtility.handleSpecialErrors(context, errors)) {
                                callback.onError(errors, e);
                            }
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            // errors is built from the response before parsing, so a parse failure
                            // can report the server's first error message. If reading the body
                            // failed, errors is still null and an empty list is created instead,
                            // and the original exception is passed.
                            BMErrors errors = null;
                            try {
                                String responseString = responseBody.string();
                                JsonResponse response = new JsonResponse(responseString);
                                errors = new BMErrors(response);
                                // Cards are delivered before PayPal accounts, so if the account
                                // array is missing or malformed, onCardsSuccess has already fired
                                // when onError follows.
                                callback.onCardsSuccess(Card.createListFromJson(response));
                                callback.onPayPalAccountsSuccess(getPayPalAccountsFromJsonResponse(response));
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                                if (errors == null) {
                                    errors = new BMErrors();
                                }
                                callback.onError(errors, errors.getErrors().isEmpty() ? e : new Throwable(errors.getErrors().get(0).getMessage()));
                            }
                        }
                    });
        }
    }

    protected static ArrayList<PayPalAccount> getPayPalAccountsFromJsonResponse(JsonResponse response) throws JSONException, IOException {
        JSONArray braintreeArray = response.getData().getJSONArray("braintree_paypal_payment_methods");
        return getPayPalAccountsFromJsonArray(braintreeArray);
    }

    /**
     * Reads email, token and default from each element in array order. A missing key or a wrong
     * type throws JSONException, and no partial list is returned. An empty array yields an empty
     * list.
     */
    protected static ArrayList<PayPalAccount> getPayPalAccountsFromJsonArray(JSONArray braintreeArray) throws JSONException, IOException {
        ArrayList<PayPalAccount> accounts = new ArrayList<>();
        for (int i = 0; i < braintreeArray.length(); i++) {
            String email = braintreeArray.getJSONObject(i).getString("email");
            String token = braintreeArray.getJSONObject(i).getString("token");
            boolean isDefault = braintreeArray.getJSONObject(i).getBoolean("default");

            PayPalAccount account = new PayPalAccount.Builder()
                    .setEmail(email)
                    .setToken(token)
                    .setIsDefault(isDefault)
                    .build();

            accounts.add(account);
        }
        return accounts;
    }
}
