/*
 * Drives the change-password screen by loading the form definitions and submitting them. The
 * presenter reads the device locale's default form list from assets off the calling thread and
 * hands any non-empty result to the attached view. When asked, it sends its shared formlyParams
 * map to the REST client. That map is seeded with the auth token at construction, and the fragment
 * fills it by forwarding text changes to updateFormlyParams. Errors go through the inherited
 * handleError. handleTallatoException is narrowed so an IncorrectPassword message reaches a
 * dedicated view callback, while other errors fall back to the base handling.
 */
package co.tallato.upexpress.MVP.View.authentication.change_password;

import co.tallato.sdk.TallatoException;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.authentication.model.Response;
import co.tallato.sdk.authentication.network.RestClient;
import co.tallato.upexpress.Helpers.RxUtils;
import co.tallato.upexpress.MVP.View.authentication.AssetParser;
import co.tallato.upexpress.MVP.View.authentication.BaseFormlyPresenter;
import co.tallato.upexpress.MVP.View.authentication.BaseFormlyView;

import javax.inject.Inject;

import rx.Observable;
import rx.SingleSubscriber;

import timber.log.Timber;

/**
 * This Change Password Class is for holding
 * the View Interface as well as the Presenter Class
 * which the View will implement
 */
public interface ChangePassword {

    class Presenter extends BaseFormlyPresenter<View> {

        @Inject
        public Presenter(AssetParser assetParser, RxUtils utils) {
            super(assetParser, utils);
            // The token is read once, at construction, and travels in the same map that the form
            // fields fill, so every request carries it alongside the user's input.
            formlyParams.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        }

        void loadForms() {
            // The load is kept in subs so destroy() can cancel it mid-flight. An empty list is
            // filtered out, so setForms is simply not called for it.
            subs.add(Observable.fromCallable(
                    () -> assetParser
                            .loadDefaultChangePasswordFormList(assetParser.getDeviceLocale()))
                    .filter(forms -> !forms.isEmpty())
                    .compose(rxUtils.applySchedulers())
                    .doOnNext(forms -> {
                        // The load may finish after the view has detached, so the view is checked
                        // before it is touched.
                        if (isViewAttached()) {
                            getView().setForms(forms);
                        }

                    })
                    .doOnError(Timber::e)
                    .subscribe(forms -> { }, error -> { })
            );
        }

        void changePassword() {
            // Nothing is sent unless a view is attached to show the loading state and the result.
            if(isViewAttached()){
                getView().showLoading();
                // toSingle expects exactly one emission, so an empty or multi-item response ends
                // in onError rather than onSuccess.
                restClient().changePassword(formlyParams)
                        .compose(RestClient.errorTransformer())
                        .compose(rxUtils.applySchedulers())
                        .toSingle()
                        .subscribe(new SingleSubscriber<Response>() {
                            @Override
                            public void onSuccess(Response response) {
                                Timber.d(response.toString());
                                if(isViewAttached()){
                                    getView().changePasswordSuccessful();
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                if(isViewAttached()){
                                    handleError(error);
                                }
                            }
                        });

            }
        }

        /**
         * Override BaseFormlyPresenters handleTallatoException
         */
        @Override
        protected void handleTallatoException(TallatoException tallatoException) {
            if (isViewAttached()) {
                // A null exception or a null message falls through to the base handler. The match
                // is a substring check, so any message containing IncorrectPassword counts.
                if (tallatoException != null && tallatoException.getUserFacingMessage() != null && tallatoException.getUserFacingMessage().contains("IncorrectPassword")) {
                    getView().incorrectPassword();
                } else {
                    super.handleTallatoException(tallatoException);
                }

            }

        }

        /**
         * clear() cancels the held subscriptions but leaves subs usable, so a later loadForms can
         * still add to it.
         */
        void destroy() {
            subs.clear();
        }
    }

    interface View extends BaseFormlyView {

        void changePasswordSuccessful();

        void incorrectPassword();
    }
}
