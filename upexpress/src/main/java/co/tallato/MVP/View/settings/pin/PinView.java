package co.tallato.MVP.View.settings.pin;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * View contract of the PIN settings screen.
 */
public interface PinView extends MvpView {

    void setSwitchChecked(boolean checked);
}
