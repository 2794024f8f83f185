package co.tallato.MVP.Presenter.settings.pin;

import android.content.Context;

import co.tallato.MVP.View.settings.pin.PinView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * Presenter of the PIN screen: set, reset and remove the app PIN.
 */
public interface PinPresenter extends MvpPresenter<PinView> {

    void init();

    void setPin(Context context);

    void removePIN();

    void resetPIN(Context context);

    void registerAnalytics();
}
