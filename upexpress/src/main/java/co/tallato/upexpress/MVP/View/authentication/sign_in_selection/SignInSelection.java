/*
 * Defines the contract between the social sign-in screen and its presenter. The view adds one
 * callback for a login the backend refuses because no profile exists. The presenter runs one
 * social login attempt per startLogin call. It first clears the remembered result and shows
 * loading, then runs the provider's login and keeps a successful result. It copies that result
 * into the inherited loginParams and exchanges them for a User through the inherited
 * getLoginObservable. The work is subscribed on the io scheduler and delivered on the Android main
 * thread. There a User goes to userSignedIn, a missing-profile error goes to
 * loginFailedDueToNewUser, and any other error goes to the shared handleError.
 */
package co.tallato.upexpress.MVP.View.authentication.sign_in_selection;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.tallato.sdk.TallatoException;
import co.tallato.sdk.IdentifiersDatabaseManager;
import co.tallato.sdk.User;
import co.tallato.sdk.UserAccountDatabaseManager;
import co.tallato.upexpress.Helpers.RxUtils;
import co.tallato.upexpress.MVP.View.authentication.AssetParser;
import co.tallato.upexpress.MVP.View.authentication.AuthenticationPresenter;
import co.tallato.upexpress.MVP.View.authentication.AuthenticationView;
import co.tallato.upexpress.MVP.View.authentication.sociallogin.SocialLogin;
import co.tallato.upexpress.MVP.View.authentication.sociallogin.model.SocialLoginResult;

import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public interface SignInSelection {

    interface View extends AuthenticationView {
        /**
         * Receives the provider result that was kept by the presenter, so the view can carry the
         * provider data into sign-up.
         */
        void loginFailedDueToNewUser(@Nullable SocialLoginResult socialLoginResult);
    }

    class Presenter extends AuthenticationPresenter<View> {

        /**
         * Status code compared in onError; it or a MissingOnlineProfile message sends the error to
         * loginFailedDueToNewUser instead of handleError.
         */
        private static final int PROFILE_NOT_EXISTS = 400104;
        /**
         * Set only after the provider reports status 1, and reset to null at the start of every
         * attempt, so a result from an earlier login never reaches loginFailedDueToNewUser.
         */
        private SocialLoginResult socialLoginResult;

        /**
         * All four dependencies pass straight to AuthenticationPresenter; socialLoginResult is the
         * only state this class adds.
         */
        @Inject
        protected Presenter(AssetParser assetParser,
                            RxUtils rxUtils,
                            IdentifiersDatabaseManager identifiersDatabaseManager,
                            UserAccountDatabaseManager userAccountDatabaseManager) {
            super(assetParser, rxUtils, identifiersDatabaseManager, userAccountDatabaseManager);
        }

        void startLogin(@NonNull SocialLogin socialLogin) {
            // Reset before anything runs; if the provider step fails, the missing-profile branch
            // then finds null and shows nothing, instead of reusing old data.
            socialLoginResult = null;
            // Loading is shown only with an attached view, but the login pipeline still starts
            // without one.
            if (isViewAttached()) {
                getView().showLoading();
            }

            // doLogin gives a single result; toObservable lets flatMap switch to the login call,
            // and toSingle turns it back, which requires exactly one emitted User.
            socialLogin.doLogin()
                    .map(socialLoginResult -> {
                        // Result is Success, continue
                        if (socialLoginResult.status == 1) {
                            // Stored on the field as well as passed along, so onError can still
                            // hand it to the view if the backend later rejects the account.
                            this.socialLoginResult = socialLoginResult;
                            return socialLoginResult;
                        } else {
                            // Result was NOT a success, so terminate with an exception
                            throw Exceptions.propagate(new IllegalStateException("Login Failed"));
                        }
                    })
                    .map(socialLoginResult -> {
                        // loginParams is shared presenter state; each attempt overwrites these
                        // keys rather than building a fresh map.
                        this.loginParams.put("email", socialLoginResult.email);
                        this.loginParams.put("login_type", socialLoginResult.loginType);
                        this.loginParams.put("access_token", socialLoginResult.accessToken);
                        this.loginParams.put("password", socialLoginResult.accessToken);
                        return loginParams;
                    })
                    .toObservable()
                    .flatMap(this::getLoginObservable)
                    .toSingle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleSubscriber<User>() {
                        @Override
                        public void onSuccess(User user) {
                            if (isViewAttached()) {
                                getView().userSignedIn(user);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            // Logged before the attached check, so failures are recorded even when
                            // no view is present.
                            Timber.e(error);
                            if (isViewAttached()) {
                                getView().hideLoading();
                                if (error != null) {
                                    if (error instanceof TallatoException) {
                                        TallatoException tallatoException = (TallatoException) error;
                                        // Either the status code or the message marks a missing
                                        // profile. Any other TallatoException goes to the shared
                                        // handler.
                                        if (tallatoException.getStatusCode() != PROFILE_NOT_EXISTS && !tallatoException.getUserFacingMessage().contains("MissingOnlineProfile")) {
                                            handleError(error);
                                        } else {
                                            // Non-null only when this attempt's provider step
                                            // succeeded; when it is null the error is dropped
                                            // after loading was already hidden.
                                            if (socialLoginResult != null) {
                                                getView().loginFailedDueToNewUser(socialLoginResult);
                                            }
                                        }
                                    } else {
                                        handleError(error);
                                    }
                                }
                            }
                        }
                    });
        }
    }
}
