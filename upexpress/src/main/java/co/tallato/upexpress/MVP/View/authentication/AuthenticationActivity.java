package co.tallato.upexpress.MVP.View.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import co.tallato.upexpress.MVP.View.authentication.change_password.ChangePasswordFragment;
import co.tallato.upexpress.MVP.View.authentication.sign_in_selection.SignInSelectionFragment;
import co.tallato.upexpress.MVP.View.authentication.update_profile.AccountManagementFragment;
import co.tallato.upexpress.R;

/**
 * Hosts the authentication screens. It opens the sign-in choice, or the screen named by the
 * EXTRA_KEY_DEFAULT_SCREEN extra.
 */
public class AuthenticationActivity extends AppCompatActivity {

    public static final String EXTRA_KEY_DEFAULT_SCREEN = "EXTRA_KEY_DEFAULT_SCREEN";
    public static final String ACCOUNT_MANAGEMENT = "ACCOUNT_MANAGEMENT";
    public static final String CHANGE_PASSWORD = "CHANGE_PASSWORD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        // After a recreation the fragment manager restores the screens itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment, getDefaultScreen(getIntent().getStringExtra(EXTRA_KEY_DEFAULT_SCREEN)))
                    .commit();
        }
    }

    private Fragment getDefaultScreen(String screen) {
        if (ACCOUNT_MANAGEMENT.equals(screen)) {
            return AccountManagementFragment.newInstance();
        } else if (CHANGE_PASSWORD.equals(screen)) {
            return ChangePasswordFragment.newInstance();
        }
        return SignInSelectionFragment.newInstance();
    }

    /**
     * Social sign-in SDKs start their screens from this activity, so their results are handed on
     * to the screen shown now, which passes them to the running login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (current instanceof BackHandler && ((BackHandler) current).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
