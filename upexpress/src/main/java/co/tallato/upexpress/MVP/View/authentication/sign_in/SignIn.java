/*
 * Declares the contract for the email sign-in screen. The View adds nothing to the shared
 * authentication view. The Presenter loads the form list off the main thread, runs the login with
 * the params gathered so far, and reports the result back to the view. Every view call in
 * loadForms and signIn first checks isViewAttached, so a result that arrives after the view has
 * detached is dropped.
 */
package co.tallato.upexpress.MVP.View.authentication.sign_in;

import co.tallato.sdk.IdentifiersDatabaseManager;
import co.tallato.sdk.User;
import co.tallato.sdk.UserAccountDatabaseManager;
import co.tallato.upexpress.Helpers.RxUtils;
import co.tallato.upexpress.MVP.View.authentication.AssetParser;
import co.tallato.upexpress.MVP.View.authentication.AuthenticationPresenter;
import co.tallato.upexpress.MVP.View.authentication.AuthenticationView;

import javax.inject.Inject;

import rx.Observable;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * Contract between the email sign-in screen and its presenter.
 */
public interface SignIn {

  interface View extends AuthenticationView {
  }

  class Presenter extends AuthenticationPresenter<View> {

    @Inject
    public Presenter(AssetParser assetParser, RxUtils rxUtils, IdentifiersDatabaseManager identifiersDatabaseManager, UserAccountDatabaseManager userAccountDatabaseManager) {
      super(assetParser, rxUtils, identifiersDatabaseManager, userAccountDatabaseManager);
      // Puts the login type into the inherited params map at construction time, so every later
      // signIn sends it together with the field values collected from the form.
      loginParams.put(LOGIN_TYPE, METROLINX);
    }

    /**
     * The subscription is added to subs so that destroy can cancel a pending load. All the work
     * happens in doOnNext and doOnError. The empty onError handler in subscribe is still needed,
     * because RxJava 1 throws OnErrorNotImplementedException when a subscriber has no error
     * handler.
     */
    void loadForms() {
      // An empty form list is dropped by the filter, so setForms is never called with no forms.
      subs.add(Observable.fromCallable(() -> assetParser.loadDefaultSignInFormList(assetParser.getDeviceLocale()))
          .filter(forms -> !forms.isEmpty())
          .compose(rxUtils.applySchedulers())
          .doOnNext(forms -> {
            if (isViewAttached()) {
              getView().setForms(forms);
            }
          })
          .doOnError(Timber::e)
          .subscribe(forms -> { }, error -> { }));
    }

    void signIn() {
      if (isViewAttached()) {
        getView().showLoading();
      }
      // toSingle makes the call fail unless the observable emits exactly one user. The
      // subscription is not added to subs, so destroy does not cancel it.
      getLoginObservable(loginParams)
          .toSingle()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new SingleSubscriber<User>() {
            @Override
            public void onSuccess(User user) {
              if (isViewAttached()) {
                getView().hideLoading();
                getView().userSignedIn(user);
              }
            }

            @Override
            public void onError(Throwable error) {
              Timber.e(error);
              if (isViewAttached()) {
                getView().hideLoading();
                handleError(error);
              }
            }
          });
    }

    void destroy() {
      subs.clear();
    }
  }
}
