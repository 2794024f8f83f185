/*
 * Shared base for form-driven presenters: it holds the asset parser and Rx helpers, a subscription
 * set and the collected form values, and turns errors into view messages. handleError passes a
 * TallatoException through as is, converts an HttpException with
 * TallatoException.fromHttpException, and shows the default dialog for anything else. Nothing is
 * shown when the view is detached.
 */
package co.tallato.upexpress.MVP.View.authentication;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import co.tallato.sdk.TallatoException;
import co.tallato.sdk.authentication.model.formly.Formly;
import co.tallato.sdk.authentication.network.TallatoApi;
import co.tallato.sdk.authentication.network.RestClient;
import co.tallato.upexpress.Helpers.RxUtils;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.HttpException;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseFormlyPresenter<V extends BaseFormlyView> extends MvpBasePresenter<V> {
    protected final CompositeSubscription subs = new CompositeSubscription();
    protected final Map<String, String> formlyParams = new HashMap<>();
    protected final AssetParser assetParser;
    protected final RxUtils rxUtils;

    protected BaseFormlyPresenter(AssetParser assetParser, RxUtils rxUtils) {
        this.assetParser = assetParser;
        this.rxUtils = rxUtils;
    }

    @NonNull
    protected TallatoApi restClient() {
        return RestClient.get(false);
    }

    protected void handleError(Throwable throwable) {
        if (isViewAttached()) {
            if (throwable instanceof TallatoException) {
                handleTallatoException((TallatoException) throwable);
            } else if (throwable instanceof HttpException) {
                TallatoException tallatoException = TallatoException.fromHttpException((
                    HttpException) throwable);
                handleTallatoException(tallatoException);
            } else {
                getView().showDefaultErrorDialog();
            }
        }
    }

    protected void handleTallatoException(TallatoException exception) {
        if (isViewAttached()) {
            // A null exception, or one with no user-facing message, falls back to the default
            // dialog; otherwise the status code and message are shown.
            if (exception == null || TextUtils.isEmpty(exception.getUserFacingMessage())) {
                getView().showDefaultErrorDialog();
            } else {
                getView().showErrorMessage(exception.getStatusCode(), exception.getUserFacingMessage());
            }
        }
    }

    public void updateFormlyParams(Pair<Formly, String> values) {
      formlyParams.put(values.first.getKey(), values.second.trim());
    }
}
