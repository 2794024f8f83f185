/*
 * Defines the sign-up screen contract: View adds one callback for a login that fails after a
 * successful registration, and Presenter drives the flow. The presenter fills two inherited maps:
 * formlyParams is sent to register and loginParams to the follow-up login. setSocialLogin switches
 * both maps to the social provider's type and token. loadForms then builds the field list, leaving
 * out password fields in social mode. signUp registers, logs in with loginParams, and reports
 * either the signed-in user, the post-registration login failure, or a general error to whichever
 * view is attached.
 */
package co.tallato.upexpress.MVP.View.authentication.signup;

import co.tallato.sdk.IdentifiersDatabaseManager;
import co.tallato.sdk.User;
import co.tallato.sdk.UserAccountDatabaseManager;
import co.tallato.sdk.authentication.network.RestClient;
import co.tallato.upexpress.Helpers.RxUtils;
import co.tallato.upexpress.MVP.View.authentication.AssetParser;
import co.tallato.upexpress.MVP.View.authentication.AuthenticationPresenter;
import co.tallato.upexpress.MVP.View.authentication.AuthenticationView;
import co.tallato.upexpress.MVP.View.authentication.sociallogin.model.SocialLoginResult;

import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Observable;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public interface SignUp {

  interface View extends AuthenticationView {
    void loginFailedAfterRegistration();
  }

  class Presenter extends AuthenticationPresenter<View> {

    private final AssetParser assetParser;
    private boolean socialLogin;
    private boolean loginFailed;

    @Inject
    public Presenter(AssetParser assetParser, RxUtils rxUtils, IdentifiersDatabaseManager identifiersDatabaseManager, UserAccountDatabaseManager userAccountDatabaseManager) {
      super(assetParser, rxUtils, identifiersDatabaseManager, userAccountDatabaseManager);
      this.assetParser = assetParser;
      // Sets a fixed default registration and login type; setSocialLogin overwrites both keys only
      // when a result is supplied.
      formlyParams.put("registration_type", "metrolinx");
      loginParams.put("login_type", "metrolinx");
    }

    /**
     * With socialLogin true but a null result, password fields are still hidden, yet both maps
     * keep the default type and gain no access_token.
     */
    void setSocialLogin(final boolean socialLogin, @Nullable SocialLoginResult socialLoginResult) {
      this.socialLogin = socialLogin;
      if (socialLogin && socialLoginResult != null) {
        formlyParams.put("registration_type", socialLoginResult.loginType);
        formlyParams.put("access_token", socialLoginResult.accessToken);
        loginParams.put("login_type", socialLoginResult.loginType);
        loginParams.put("access_token", socialLoginResult.accessToken);
      }
    }

    void loadForms() {
      // fromCallable postpones reading the asset forms until subscription. An empty list is
      // filtered out, so setForms is never called with it. In social mode each form whose key
      // matches "password" or "confirm_password" in any letter case is dropped, and toList
      // regathers the rest. Load errors reach the empty error handler and the view gets nothing.
      subs.add(Observable.fromCallable(() -> assetParser.loadDefaultSignUpFormList(assetParser.getDeviceLocale()))
          .filter(forms -> !forms.isEmpty())
          .flatMapIterable(formlies -> formlies)
          // Social sign-up has no password fields
          .filter(formly -> !socialLogin ||
              !formly.getKey().equalsIgnoreCase("confirm_password") &&
                  !formly.getKey().equalsIgnoreCase("password")
          )
          .toList()
          .compose(rxUtils.applySchedulers())
          .doOnNext(forms -> {
            // The load finishes asynchronously, so the view may already be detached.
            if (isViewAttached()) {
              getView().setForms(forms);
            }
          }).subscribe(forms -> { }, error -> { }));
    }

    /**
     * Resetting the flag here stops a failed login from an earlier attempt misrouting this
     * attempt's errors.
     */
    void signUp() {
      loginFailed = false;
      if (isViewAttached()) {
        getView().showLoading();
      }

      // Login starts only after register emits. Its doOnError marks loginFailed, so an error from
      // register itself leaves the flag false and goes to handleError instead. toSingle requires
      // exactly one emitted User, and doAfterTerminate clears the spinner on both success and
      // error.
      restClient().register(formlyParams)
          .compose(RestClient.errorTransformer())
          .subscribeOn(Schedulers.io())
          .observeOn(Schedulers.io())
          .flatMap(response -> getLoginObservable(loginParams).doOnError(throwable -> loginFailed = true))
          .toSingle()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .doAfterTerminate(() -> {
            if (isViewAttached()) {
              getView().hideLoading();
            }
          })
          .subscribe(new SingleSubscriber<User>() {
            @Override
            public void onSuccess(User user) {
              if (isViewAttached()) {
                getView().userSignedIn(user);
              }
            }

            @Override
            public void onError(Throwable error) {
              if (isViewAttached()) {
                // Registration already succeeded here, so the view gets the dedicated callback
                // instead of a generic registration error.
                if (loginFailed) {
                  getView().loginFailedAfterRegistration();
                } else {
                  handleError(error);
                }
              }
            }
          });
    }
  }
}
