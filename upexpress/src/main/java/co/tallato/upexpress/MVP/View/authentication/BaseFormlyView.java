/*
 * View contract for form screens: it receives form definitions on the main thread, shows errors as
 * a default dialog or as a status code with a message, and toggles a loading state.
 */
package co.tallato.upexpress.MVP.View.authentication;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import co.tallato.sdk.authentication.model.formly.Formly;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface BaseFormlyView extends MvpView {

    @MainThread
    void setForms(@NonNull List<Formly> formlies);

    void showDefaultErrorDialog();

    /**
     * statusCode comes from the TallatoException that produced the message.
     */
    void showErrorMessage(int statusCode, @NonNull String message);

    void showLoading();

    void hideLoading();
}
