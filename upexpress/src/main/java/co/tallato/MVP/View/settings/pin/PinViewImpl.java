/*
 * Settings screen that lets the user turn a PIN code on or off and reset it, passing each action
 * to a PinPresenter. Views are bound in onViewCreated. onResume sets the toolbar title, attaches
 * the switch listener and then calls presenter.init. setSwitchChecked lets the presenter show the
 * stored PIN state on the switch and the reset row.
 */
package co.tallato.MVP.View.settings.pin;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.BaseMvpFragment;
import co.tallato.MVP.Presenter.settings.pin.PinPresenter;
import co.tallato.MVP.Presenter.settings.pin.PinPresenterImpl;
import co.tallato.MasterActivity;
import co.tallato.R;

public class PinViewImpl extends BaseMvpFragment<PinView, PinPresenter> implements PinView {
    private static final String TAG = PinViewImpl.class.getSimpleName();
    @BindView(R.id.pinCodeSwitch)
    Switch pinCodeSwitch;

    @BindView(R.id.resetPinLL)
    LinearLayout resetPinLL;

    @Override
    public PinPresenter createPresenter() {
        return new PinPresenterImpl();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_pin_code;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        presenter.registerAnalytics();
    }

    private void setupPinSwitch() {
        // Shows or hides the reset row to match the switch. It calls the presenter only when the
        // switch disagrees with AppConstants.isPinSet, so a change that only mirrors the stored
        // state starts neither setPin nor removePIN.
        pinCodeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                resetPinLL.setVisibility(View.VISIBLE);

                if (!AppConstants.isPinSet()) {
                    presenter.setPin(getContext());
                }
            } else {
                resetPinLL.setVisibility(View.GONE);

                if (AppConstants.isPinSet()) {
                    presenter.removePIN();
                }
            }
        });
    }

    @Override
    public void setSwitchChecked(boolean checked) {
        Log.d(TAG, "setSwitchChecked() called with: checked = [" + checked + "]");
        // setChecked fires the listener from setupPinSwitch when the state changes, and that
        // listener's isPinSet checks keep a matching state from reaching the presenter.
        pinCodeSwitch.setChecked(checked);

        if (checked) {
            resetPinLL.setVisibility(View.VISIBLE);
        } else {
            resetPinLL.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.resetPinLL)
    public void resetPIN() {
        presenter.resetPIN(getContext());
    }


    @Override
    public void onResume() {
        super.onResume();
        MasterActivity.toolbar.setTitle("PIN Code");
        setupPinSwitch();
        presenter.init();
    }
}
