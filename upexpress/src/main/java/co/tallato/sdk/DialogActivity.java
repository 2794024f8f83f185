package co.tallato.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Shows one of the special API errors (see TallatoSDK.SDKUtility.handleSpecialErrors) and acts on
 * it. EXTRA_KEY_DIALOG_TYPE: 0 the app is out of date (opens its store page), 1 the device was
 * reported lost or stolen, 2 the device clock is off, 3 the session expired; 1 to 3 sign the user
 * out. active is true while the dialog shows, so no second one is stacked on it.
 */
public class DialogActivity extends Activity {

    public static boolean active = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;

        final int dialogType = getIntent().getIntExtra("EXTRA_KEY_DIALOG_TYPE", -1);
        String message = getIntent().getStringExtra("EXTRA_KEY_DIALOG_MESSAGE");

        int titleId;
        switch (dialogType) {
            case 0:
                titleId = R.string.dialog_title_update_required;
                break;
            case 1:
                titleId = R.string.dialog_title_device_lost_or_stolen;
                break;
            case 2:
                titleId = R.string.dialog_title_time_inconsistency;
                break;
            case 3:
                titleId = R.string.dialog_title_session_expired;
                break;
            default:
                titleId = R.string.dialog_error;
                break;
        }

        new AlertDialog.Builder(this)
                .setTitle(titleId)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onConfirmed(dialogType);
                    }
                })
                .show();
    }

    private void onConfirmed(int dialogType) {
        if (dialogType == 0) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
            setResult(TallatoSDK.ResponseCode.SDK_VERSION_OUT_OF_DATE);
        } else {
            // The caller takes a cancelled result as the sign-out, and goes home.
            if (dialogType >= 1 && dialogType <= 3) {
                TallatoSDK.logout(this);
            }
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        active = false;
        super.onDestroy();
    }
}
