/*
 * Defines the forgot-password screen's contract: a view that can show forms, loading, errors and a
 * success state, and a presenter that feeds it. The presenter loads the localized form list from
 * assets and pushes it to the view. It collects field values in formlyParams along with the client
 * id and sends them to the reset-password call. Success goes to the view, and a failure goes to
 * handleError. Both flows check isViewAttached before touching the view, and destroy clears the
 * subscriptions the presenter tracked.
 */
package co.tallato.upexpress.MVP.View.authentication.forgot_password;

import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.authentication.model.Response;
import co.tallato.sdk.authentication.network.RestClient;
import co.tallato.upexpress.Helpers.RxUtils;
import co.tallato.upexpress.MVP.View.authentication.AssetParser;
import co.tallato.upexpress.MVP.View.authentication.BaseFormlyPresenter;
import co.tallato.upexpress.MVP.View.authentication.BaseFormlyView;

import com.hannesdorfmann.mosby.mvp.MvpView;

import javax.inject.Inject;

import rx.Observable;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public interface ForgotPassword {

    interface View extends MvpView, BaseFormlyView {
        void resetPasswordSuccessFull();
    }

    class Presenter extends BaseFormlyPresenter<View> {

        @Inject
        public Presenter(final AssetParser assetParser, final RxUtils rxUtils) {
            super(assetParser, rxUtils);
            // The client id goes into the same params map as the user's fields, so every reset
            // request carries it.
            formlyParams.put("client_id", TallatoSDK.SDKUtility.getClientId());
        }

        void loadForms() {
            subs.add(Observable.fromCallable(() -> assetParser.loadDefaultForgotPasswordFormList(assetParser.getDeviceLocale()))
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

        void resetPassword() {
            if (isViewAttached()) {
                getView().showLoading();
            }
            restClient().resetPassword(formlyParams)
                    .compose(RestClient.errorTransformer())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .toSingle()
                    .subscribe(new SingleSubscriber<Response>() {
                        @Override
                        public void onSuccess(Response response) {
                            if (isViewAttached()) {
                                getView().resetPasswordSuccessFull();
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            handleError(error);
                        }
                    });
        }

        void destroy() {
            subs.clear();
        }
    }
}
