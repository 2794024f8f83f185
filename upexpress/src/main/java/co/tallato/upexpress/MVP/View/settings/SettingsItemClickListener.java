/*
 * Handles a tap on one settings row. It first checks connectivity and shows an error dialog when
 * offline. When online, a row with a url and no profile flag opens the login activity with login
 * set to false, along with that url and title. A row with no url opens the SDK settings activity
 * with its action code.
 */
package co.tallato.upexpress.MVP.View.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import co.tallato.App;
import co.tallato.MVP.View.settings.SettingsViewImpl;
import co.tallato.sdk.SettingsActivity;
import co.tallato.upexpress.Login.UpeLoginActivity;
import co.tallato.upexpress.R;

import com.afollestad.materialdialogs.MaterialDialog;

public class SettingsItemClickListener implements View.OnClickListener {

    private Activity activity;
    private int activity_type;
    private String title;
    private String url;
    private boolean profileOrChangePassword = false;

    public SettingsItemClickListener(Activity activity, int activity_type, @Nullable String url, String title, boolean changeProfileOrChangePassword) {
        this.activity = activity;
        this.activity_type = activity_type;
        this.url = url;
        this.title = title;
        this.profileOrChangePassword = changeProfileOrChangePassword;
    }

    @Override
    public void onClick(View v) {
        if (!SettingsViewImpl.isThereInternet()) {
            showConnectionErrorDialog();
        } else {
            // The login=false, url and title keys are handed to UpeLoginActivity as intent extras.
            if (url != null && !profileOrChangePassword) {
                Intent loginIntent = new Intent(activity, UpeLoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("login", false);
                bundle.putString("url", url);
                bundle.putString("title", title);
                loginIntent.putExtras(bundle);
                activity.startActivity(loginIntent);
            } else {
                if (url != null && profileOrChangePassword) {

                } else {
                    Intent i = new Intent(activity, SettingsActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is added, and activity_type is passed as the
                    // settings_action extra.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("settings_action", activity_type);
                    activity.startActivity(i);
                }
            }
        }
    }

    private void showConnectionErrorDialog() {
        // The dialog is built on App.getActivity() rather than on the stored activity, and its
        // only button is a dismiss that closes it.
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.con_error_title)
                .content(R.string.con_error_body)
                .negativeText(R.string.dialog_dismiss)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).show();
    }
}
