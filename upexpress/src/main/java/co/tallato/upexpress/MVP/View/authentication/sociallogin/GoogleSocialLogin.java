/*
 * Wraps Google Sign-In in an RxJava Single. The constructor builds an auto-managed GoogleApiClient
 * that asks for an ID token and the email. doLogin creates a fresh PublishSubject and, when
 * something subscribes, opens the sign-in screen. The host activity must forward its
 * onActivityResult here, which publishes either a success result carrying the ID token and name
 * fields or a cancelled result, completes the subject, then signs out on a new thread. Once the
 * Single terminates, auto-management stops, the client disconnects and the activity reference is
 * cleared, so any later doLogin call yields an IllegalStateException error.
 */
package co.tallato.upexpress.MVP.View.authentication.sociallogin;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import co.tallato.upexpress.MVP.View.authentication.sociallogin.model.SocialLoginResult;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class GoogleSocialLogin implements SocialLogin, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code given to startActivityForResult; onActivityResult ignores results with any
     * other code.
     */
    private static final int RC_SIGN_IN = 9001;
    private final GoogleApiClient googleApiClient;
    private Activity activity;
    /**
     * Replaced on each doLogin and null before the first one, which setCancelled checks for.
     */
    private PublishSubject<SocialLoginResult> resultPublishSubject;

    public GoogleSocialLogin(Activity activity, String clientId) {
        this.activity = activity;
        // requestIdToken(clientId) is what lets a successful account carry an ID token, and that
        // token is the value passed on as the login token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .build();

        // enableAutoManage needs a FragmentActivity, so the cast throws ClassCastException for any
        // other Activity; connection failures are reported to onConnectionFailed on this object.
        this.googleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .enableAutoManage((FragmentActivity) activity, this)
                .build();
    }


    @Override
    public Single<SocialLoginResult> doLogin() {
        // activity is set to null in doAfterTerminate, which is how a spent instance is
        // recognised.
        if (activity == null)
            return Single.error(new IllegalStateException("Can not reuse this instance. Create a new instance."));
        resultPublishSubject = PublishSubject.create();
        return resultPublishSubject
                .asObservable()
                .doOnSubscribe(() -> {
                    // The sign-in screen opens only on subscription, so a caller that never
                    // subscribes never starts the flow.
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    activity.startActivityForResult(signInIntent, RC_SIGN_IN);
                })
                .doAfterTerminate(() -> {
                    try {
                        // Runs after the subject completes or errors; stopAutoManage needs the
                        // activity, so it must come before the reference is cleared. Exceptions
                        // are logged and swallowed so teardown cannot fail the caller.
                        googleApiClient.stopAutoManage((FragmentActivity) activity);
                        googleApiClient.disconnect();
                        activity = null;
                    } catch (Exception e) {
                        Timber.e(e);
                    }

                })
                .toSingle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            if (result.isSuccess()) {
                GoogleSignInAccount googleSignInAccount = result.getSignInAccount();
                // A successful result without an account or with an empty ID token is reported as
                // a cancellation.
                if (googleSignInAccount != null && !TextUtils.isEmpty(googleSignInAccount.getIdToken())) {

                    // toSingle needs exactly one item followed by completion, so onNext is paired
                    // with onCompleted right below.
                    resultPublishSubject.onNext(SocialLoginResult.success(
                            googleSignInAccount.getIdToken(),
                            this,
                            googleSignInAccount.getEmail(),
                            googleSignInAccount.getGivenName(),
                            googleSignInAccount.getFamilyName()
                    ));

                    resultPublishSubject.onCompleted();
                } else {
                    setCancelled();
                }
            } else {
                setCancelled();
            }
            // Signs out after every result on this request code, success or cancel, so the session
            // from this attempt is not kept.
            doLogout();
        }

    }

    private void doLogout() {
        // logOut blocks, so it runs on a new thread; its status or error is only logged and never
        // reaches the login Single.
        Observable
                .fromCallable(this::logOut)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .toSingle()
                .subscribe(new SingleSubscriber<Status>() {
                    @Override
                    public void onSuccess(Status status) {
                        Timber.d(status.toString());
                    }

                    @Override
                    public void onError(Throwable error) {
                        Timber.e(error);
                    }
                });

    }

    @NonNull
    @WorkerThread
    private Status logOut() {
        // Completing the subject above has already run doAfterTerminate, which disconnected the
        // client, so it is reconnected here; await blocks this worker thread until sign-out
        // finishes.
        googleApiClient.blockingConnect();
        final Status result = Auth.GoogleSignInApi.signOut(googleApiClient).await();
        googleApiClient.disconnect();
        return result.getStatus();
    }


    private void setCancelled() {
        // Covers a connection failure that arrives before doLogin has created the subject.
        if (resultPublishSubject == null)
            return;
        resultPublishSubject.onNext(SocialLoginResult.cancelled());
        resultPublishSubject.onCompleted();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failed Play services connection ends the login as a cancelled result rather than as an
        // error.
        setCancelled();
    }
}
