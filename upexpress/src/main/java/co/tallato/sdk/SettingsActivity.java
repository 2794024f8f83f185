package co.tallato.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The SDK's account screen: the signed-in user's name and e-mail and the app and SDK versions.
 * The caller's action code comes in "settings_action".
 */
public class SettingsActivity extends Activity {

    private int settingsAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_settings);
        settingsAction = getIntent().getIntExtra("settings_action", 0);

        User user = TallatoSDK.isLoggedIn() ? TallatoSDK.SDKUtility.getUserInfo() : null;
        ((TextView) findViewById(R.id.sdk_settings_user_name)).setText(user != null ? user.getFullName() : getString(R.string.sdk_settings_signed_out));
        ((TextView) findViewById(R.id.sdk_settings_user_email)).setText(user != null ? user.getEmail() : "");
        ((TextView) findViewById(R.id.sdk_settings_versions)).setText(getString(R.string.sdk_settings_versions,
                TallatoSDK.SDKUtility.getAppVersion(), TallatoSDK.SDKUtility.getSdkVersion(this)));
    }
}
