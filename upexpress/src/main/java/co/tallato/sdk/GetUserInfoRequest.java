/*
 * Runs the profile refresh as an Rx subscription, with an optional progress dialog the user cannot
 * cancel, and keeps it registered with TallatoSDK while it runs. execute checks the SDK state,
 * shows the dialog, registers and subscribes. Each outcome goes through finish, which unregisters
 * the request and dismisses the dialog before the listener is told. Every failure becomes a single
 * BMError, which handleSpecialErrors sees first.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.app.ProgressDialog;

import co.tallato.sdk.authentication.model.Response;

import retrofit2.HttpException;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Refreshes the signed-in user's profile with GET /users/self on the account adapter, saves it
 * (TallatoSDK.updateUserInfoDatabase) and hands it back.
 */
public class GetUserInfoRequest implements ApiRequest {

    private final Activity activity;
    private final GetUserInfoRequestListener callback;
    private final String loadingMessage;
    private ProgressDialog dialog;
    private Subscription subscription;

    public interface GetUserInfoRequestListener {
        void onGetUserInfoRequestSuccess(User userInfo);

        void onGetUserInfoRequestError(BMErrors errors);
    }

    /**
     * @param loadingMessage text of the progress dialog while the request runs; null for none
     */
    public GetUserInfoRequest(Activity activity, GetUserInfoRequestListener callback, String loadingMessage) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
    }

    public void execute() {
        if (!TallatoSDK.isInitialized() || !TallatoSDK.isLoggedIn()) {
            int code = TallatoSDK.isInitialized() ? TallatoSDK.ResponseCode.NOT_AUTHENTICATED : TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED;
            BMErrors errors = new BMErrors();
            errors.add(new BMError(code, TallatoSDK.ResponseCode.getResultMessage(code)));
            callback.onGetUserInfoRequestError(errors);
            return;
        }
        // Because the dialog is not cancelable, it stays until finish runs on a reply, an error or
        // cancel.
        if (activity != null && loadingMessage != null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage(loadingMessage);
            dialog.setCancelable(false);
            dialog.show();
        }
        TallatoSDK.addApiRequest(this);
        subscription = TallatoSDK.updateUserInfoDatabase()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response>() {
                    // Cleanup happens in onNext and onError, not here.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        finish();
                        BMErrors errors = new BMErrors();
                        // A TallatoException is used as it is and a Retrofit HttpException is
                        // converted. Any other throwable, such as an IOException from a dropped
                        // connection, is reported as CONNECTION_NOT_AVAILABLE.
                        TallatoException exception = e instanceof TallatoException ? (TallatoException) e
                                : e instanceof HttpException ? TallatoException.fromHttpException((HttpException) e) : null;
                        if (exception != null) {
                            errors.add(new BMError(exception.getStatusCode(), exception.getUserFacingMessage()));
                        } else {
                            errors.add(new BMError(TallatoSDK.ResponseCode.CONNECTION_NOT_AVAILABLE,
                                    TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.CONNECTION_NOT_AVAILABLE)));
                        }
                        // A true return means the special error was handled there, and the
                        // listener gets no callback.
                        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
                            callback.onGetUserInfoRequestError(errors);
                        }
                    }

                    @Override
                    public void onNext(Response response) {
                        // finish runs first, so the dialog is gone before the listener acts on the
                        // new profile.
                        finish();
                        callback.onGetUserInfoRequestSuccess(response.getData().getUser());
                    }
                });
    }

    private void finish() {
        TallatoSDK.removeApiRequest(this);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void cancel() {
        // Unsubscribing silences both callbacks, so finish must run here to unregister the request
        // and close the dialog.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        finish();
    }
}
