/*
 * Drives the settings screen from two entry points. getSettingsOptions asks an attached view for
 * its personal and more-info rows and passes a visibility for the branding. showPinDialog builds a
 * modal numeric prompt that closes only on a matching PIN or on cancel. The dialog is kept in a
 * field, so a second call while it is showing does nothing. Analytics is a single Answers
 * content-view event.
 */
package co.tallato.MVP.Presenter.settings;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.settings.SettingsView;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

/**
 * Presenter of the settings screen. The rows themselves are the app's (its view fills them); the
 * presenter asks for them, shows the "powered by" branding unless the organization is Tallato
 * itself, and guards the screen with the PIN when one is set.
 */
public class SettingsPresenterImpl extends MvpBasePresenter<SettingsView> implements SettingsPresenter {

    private static final String TAG = SettingsPresenterImpl.class.getSimpleName();
    private static final String TALLATO = "Tallato";

    /**
     * The last dialog built; it is read only to skip building another while this one is still
     * showing.
     */
    private MaterialDialog pinDialog;

    @Override
    public void getSettingsOptions() {
        if (isViewAttached()) {
            getView().setPersonalSettingsOptions();
            getView().setMoreInfoSettingsOptions();
            // The organization is compared exactly and case-sensitively; a null organization gives
            // false, so the branding stays visible.
            getView().hideTallatoBranding(TALLATO.equals(TallatoSDK.SDKUtility.getOrganization()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Asks for the PIN until the right one is entered. Cancelling leaves the settings screen.
     */
    @Override
    public void showPinDialog(final Context context) {
        // A dismissed dialog is no longer showing, so after a correct PIN or a cancel the next
        // call builds a fresh dialog.
        if (pinDialog != null && pinDialog.isShowing()) {
            return;
        }
        // cancelable(false) keeps back and outside taps from closing the dialog, and
        // autoDismiss(false) keeps it open after a button press, so only the two dismiss calls
        // below close it. The input range allows exactly four characters, with red as the error
        // colour.
        pinDialog = new MaterialDialog.Builder(context)
                .title(R.string.enter_pin)
                .content(R.string.pin_dialog_body)
                .positiveText(R.string.ok)
                .negativeText(R.string.dialog_cancel)
                .cancelable(false)
                .autoDismiss(false)
                .inputRange(4, 4, Color.RED)
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                .input(null, null, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        // The text is compared as a number, so leading zeros do not count: an
                        // entry of 0123 parses to 123 and matches a stored PIN of 123.
                        if (Integer.parseInt(input.toString()) == AppConstants.getPinCode()) {
                            dialog.dismiss();
                        } else {
                            Log.d(TAG, "Wrong PIN entered.");
                            Toast.makeText(context, R.string.wrong_pin, Toast.LENGTH_SHORT).show();
                            if (dialog.getInputEditText() != null) {
                                // Clearing the field lets the user try again in the same dialog,
                                // which stays open because autoDismiss is off.
                                dialog.getInputEditText().setText("");
                            }
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Going back from the current activity leaves the settings screen; with no
                        // current activity, only the dialog closes.
                        if (App.getActivity() != null) {
                            App.getActivity().onBackPressed();
                        }
                    }
                })
                .show();
    }

    @Override
    public void registerAnalytics() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Settings Screen Entered")
                .putContentType("Settings Screen")
                .putContentId("SETTINGS"));
    }
}
