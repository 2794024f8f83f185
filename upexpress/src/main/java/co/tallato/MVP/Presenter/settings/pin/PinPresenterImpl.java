/*
 * Manages an app PIN stored as an int through AppConstants, where the value 0 means no PIN. init
 * sets the view's switch from AppConstants.isPinSet(), setPin asks for exactly four digits in a
 * dialog, removePIN writes 0, and resetPIN checks the current PIN before storing a new one.
 * Cancelling the set dialog or entering an all-zero PIN turns the switch back off through the view
 * when it is attached.
 */
package co.tallato.MVP.Presenter.settings.pin;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.settings.pin.PinView;
import co.tallato.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class PinPresenterImpl extends MvpBasePresenter<PinView> implements PinPresenter {

    private static final String TAG = PinPresenterImpl.class.getSimpleName();




    @Override
    public void init() {
        if(isViewAttached())
            getView().setSwitchChecked(AppConstants.isPinSet());
    }

    @Override
    public void setPin(Context context) {
        Log.d(TAG, "Setting a PIN.");
        // inputRange(4, 4) keeps the positive button usable only with exactly four characters, and
        // the number input type limits the keyboard to digits. The "1234" passed to input is only
        // the hint.
        new MaterialDialog.Builder(context)
                .title("Set PIN")
                .content(R.string.pin_dialog_body)
                .positiveText(R.string.set_pin)
                .negativeText(R.string.dialog_cancel)
                .inputRange(4, 4, Color.RED)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input("1234", null, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
                        // Parsed as an int, so leading zeros are lost. For example, "0042" is
                        // stored as 42. An all-zero PIN would equal the removed value, so it is
                        // not stored and the switch is turned back off.
                        int pin = Integer.parseInt(charSequence.toString());
                        if (pin == 0) {
                            if (isViewAttached())
                                getView().setSwitchChecked(false);
                            return;
                        }
                        AppConstants.setPinCode(pin);
                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {
                    // Cancelling leaves no PIN stored, so the switch is put back off to match the
                    // stored state.
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                        if (isViewAttached())
                            getView().setSwitchChecked(false);
                    }
                })
                .show();
    }

    @Override
    public void removePIN() {
        Log.d(TAG, "Removing PIN.");
        AppConstants.setPinCode(0);
    }

    @Override
    public void resetPIN(Context context) {
        Log.d(TAG, "Resetting PIN.");

        // The buttons of this dialog are wired by hand below. Setting their click listeners
        // replaces the default positive-button dismiss with the checks in that listener.
        MaterialDialog mResetPINDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.reset_pin_dialog, false)
                .positiveText(R.string.set_pin)
                .negativeText(R.string.dialog_cancel)
                .show();

        View dialogView = mResetPINDialog.getCustomView();

        MDButton btnPositive = mResetPINDialog.getActionButton(DialogAction.POSITIVE);
        MDButton btnNegative = mResetPINDialog.getActionButton(DialogAction.NEGATIVE);

        if (dialogView != null) {
            EditText currentPinTv = (EditText) dialogView.findViewById(R.id.currentPinTv);
            EditText newPinTv = (EditText) dialogView.findViewById(R.id.newPinTv);

            // Starts disabled and is enabled only while the new PIN has at least four characters:
            // "12" keeps it off and "1234" turns it on. The current-PIN field has no such gate.
            btnPositive.setEnabled(false);

            newPinTv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (s.length() < 4) {
                        btnPositive.setEnabled(false);
                    } else {
                        btnPositive.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mResetPINDialog.dismiss();
                }
            });

            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int pinCode = AppConstants.getPinCode();
                    int PINToBeCheckedAgainst = 0;

                    // An empty current-PIN field counts as 0, which matches a stored value of 0
                    // when no PIN is set, so the next branch catches the empty case. For example,
                    // with no PIN stored and an empty field, 0 == 0 passes the mismatch check and
                    // the user sees "Cannot be empty".
                    if (currentPinTv.getText().toString().isEmpty()) {

                        PINToBeCheckedAgainst = 0;

                    } else {
                        // Parsing drops leading zeros just as setPin does, so typing "0042"
                        // matches a stored 42.
                        PINToBeCheckedAgainst = Integer.parseInt(currentPinTv.getText().toString());
                    }

                    if (PINToBeCheckedAgainst != pinCode) {
                        currentPinTv.requestFocus();
                        currentPinTv.setError("PIN mismatch.");
                    } else if (currentPinTv.getText().toString().isEmpty()) {
                        currentPinTv.requestFocus();
                        currentPinTv.setError("Cannot be empty");
                    } else if (Integer.parseInt(newPinTv.getText().toString()) == 0) {
                        newPinTv.requestFocus();
                        newPinTv.setError("Cannot be 0000");
                    } else {
                        // Only this branch stores the new PIN and closes the dialog. Every failed
                        // check leaves the dialog open with an error on the field that failed.
                        AppConstants.setPinCode(Integer.parseInt
                                (newPinTv.getText().toString()));
                        mResetPINDialog.dismiss();
                    }
                }
            });
        }
    }
    @Override
    public void registerAnalytics() {
        // Logs one Answers content-view event identifying the PIN code screen.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Pin Code Screen Entered")
                .putContentType("Pin Code Screen")
                .putContentId("PIN_CODE"));
    }
}
