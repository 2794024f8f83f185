/*
 * Defines the contract for the account-management screen and the presenter that feeds it. The
 * presenter loads a localized form list from assets, fills the form with the user's profile from
 * the network or from local storage, and submits edited values to update the user. Values
 * collected in the inherited formlyParams map, seeded here with the auth token, are what
 * updateUser sends. Subscriptions go into the shared subs container, and destroy() clears them.
 * Each callback checks isViewAttached() before touching the view.
 */
package co.tallato.upexpress.MVP.View.authentication.update_profile;

import android.support.annotation.NonNull;

import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.User;
import co.tallato.sdk.authentication.network.RestClient;
import co.tallato.upexpress.Helpers.RxUtils;
import co.tallato.upexpress.MVP.View.authentication.AssetParser;
import co.tallato.upexpress.MVP.View.authentication.BaseFormlyPresenter;
import co.tallato.upexpress.MVP.View.authentication.BaseFormlyView;

import javax.inject.Inject;

import rx.Observable;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public interface AccountManagement {
    interface View extends BaseFormlyView {
        /**
         * Called once the server update and the local user refresh have both succeeded.
         */
        void updateUserSuccessful();
        void updateUserDetails(@NonNull User user);
    }

    class Presenter extends BaseFormlyPresenter<View> {

        @Inject
        public Presenter(AssetParser assetParser, RxUtils rxUtils) {
            super(assetParser, rxUtils);
            // The token is read once at construction and travels with every later updateUser call
            // through formlyParams.
            formlyParams.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        }

        /**
         * Shows loading, loads forms for the device locale off the UI thread and hands them to the
         * view. An empty list is filtered out, so setForms is never called with nothing to show.
         */
        void loadForms(){
            if (isViewAttached()) {
                getView().showLoading();
            }
            subs.add(Observable.fromCallable(() -> assetParser.loadDefaultAccountManagementFormList(assetParser.getDeviceLocale()))
                    .filter(forms -> !forms.isEmpty())
                    .compose(rxUtils.applySchedulers())
                    .doOnNext(forms -> {
                        if (isViewAttached()) {
                            getView().setForms(forms);
                        }
                    })
                    .subscribe(forms -> { }, error -> {
                        if (isViewAttached()) {
                            handleError(error);
                        }
                    }));
        }

        /**
         * Sends formlyParams to the server, then refreshes the stored user and delivers the
         * refreshed User on the main thread. The second call runs only after the first emits, so
         * the view hears of success only when both requests have worked.
         */
        void updateUser() {
            if (isViewAttached()) {
                getView().showLoading();
            }
            restClient()
                    .updateUser(formlyParams)
                    .compose(RestClient.errorTransformer())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flatMap(bmResponse -> TallatoSDK.updateUserInfoDatabase()
                            .map(response -> response.getData().getUser()))
                    .toSingle()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleSubscriber<User>() {
                        @Override
                        public void onSuccess(User user) {
                            if (isViewAttached()) {
                                getView().hideLoading();
                                getView().updateUserSuccessful();
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            if (isViewAttached()) {
                                handleError(error);
                            }
                        }
                    });
        }

        /**
         * Clears every subscription added to subs, stopping pending loads before the view goes
         * away.
         */
        void destroy() {
            subs.clear();
        }

        /**
         * With online true, tries a fresh server copy of the user first. Any failure, including a
         * null user removed by the filter (which leaves toSingle empty), falls back to the locally
         * stored profile. With online false it goes straight to the local copy.
         */
        public void loadUserProfile(boolean online) {
            if (online) {
                subs.add(TallatoSDK.updateUserInfoDatabase()
                        .subscribeOn(Schedulers.io())
                        .map(response -> response.getData().getUser())
                        .filter(user -> user != null)
                        .observeOn(AndroidSchedulers.mainThread())
                        .toSingle()
                        .subscribe(new SingleSubscriber<User>() {
                            @Override
                            public void onSuccess(User user) {
                                if (isViewAttached()) {
                                    getView().hideLoading();
                                    getView().updateUserDetails(user);
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                loadOfflineProfile();
                            }
                        }));
            } else {
                loadOfflineProfile();
            }
        }

        /**
         * Reads the stored user off the UI thread and pushes it into the form. Loading is shown on
         * subscribe and hidden on terminate, and the dialog tells the user when the profile cannot
         * be shown.
         */
        private void loadOfflineProfile() {
            subs.add(Observable.fromCallable(TallatoSDK.SDKUtility::getUserInfo)
                    .compose(rxUtils.applySchedulers())
                    .doOnSubscribe(() -> {
                        if (isViewAttached()) {
                            getView().showLoading();
                        }
                    })
                    .doOnTerminate(() -> {
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    })
                    .toSingle()
                    .subscribe(
                            new SingleSubscriber<User>() {
                                @Override
                                public void onSuccess(User user) {
                                    if (isViewAttached()) {
                                        getView().hideLoading();
                                        getView().updateUserDetails(user);
                                    }
                                }

                                @Override
                                public void onError(Throwable error) {
                                    if (isViewAttached()) {
                                        getView().showDefaultErrorDialog();
                                    }
                                }
                            }
                    ));
        }
    }
}
