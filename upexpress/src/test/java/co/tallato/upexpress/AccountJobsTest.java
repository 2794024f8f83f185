package co.tallato.upexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.tallato.sdk.TallatoSDK;
import co.tallato.upexpress.MVP.View.authentication.AuthenticationActivity;
import co.tallato.upexpress.MVP.View.authentication.change_password.ChangePasswordFragment;
import co.tallato.upexpress.MVP.View.authentication.forgot_password.ForgotPasswordFragment;
import co.tallato.upexpress.MVP.View.authentication.sign_in.SignInFragment;
import co.tallato.upexpress.MVP.View.authentication.sign_in_selection.SignInSelectionFragment;
import co.tallato.upexpress.MVP.View.authentication.signup.SignUpFragment;
import co.tallato.upexpress.MVP.View.authentication.update_profile.AccountManagementFragment;
import co.tallato.upexpress.MVP.View.home.HomeScreen;

/**
 * The account jobs, each from the main screen through the app's own screens against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends UserJobsTestBase {

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @Test
    public void signInWithEmailAndPassword() throws Exception {
        MainActivity main = start();
        signIn(main);
        assertEquals("rider@example.com", TallatoSDK.SDKUtility.getUserInfo().getEmail());
    }

    @Test
    public void signInWithWrongPasswordStaysSignedOut() throws Exception {
        final AuthenticationActivity auth = signIn(start(), "rider@example.com", "Wrong1234");
        for (int i = 0; i < 20; i++) {
            awhile();
        }
        assertFalse(TallatoSDK.isLoggedIn());
        assertFalse(auth.isFinishing());
    }

    @Test
    public void signInWithAnEmptyPasswordShowsTheFormError() throws Exception {
        MainActivity main = start();
        select(main, R.id.nav_sign_in);
        AuthenticationActivity auth = next(main, AuthenticationActivity.class);
        click(screen(auth, SignInSelectionFragment.class).getView(), R.id.authentication_sign_in_email);
        RecyclerView form = form(screen(auth, SignInFragment.class));
        type(form, "Email", "rider@example.com");
        press(form, "Sign in");
        View password = find(form, "Password");
        while (!(password instanceof TextInputLayout)) {
            password = (View) password.getParent();
        }
        assertNotNull(((TextInputLayout) password).getError());
        for (int i = 0; i < 20; i++) {
            awhile();
        }
        assertFalse(TallatoSDK.isLoggedIn());
        screen(auth, SignInFragment.class);
    }

    @Test
    public void signUp() throws Exception {
        MainActivity main = start();
        select(main, R.id.nav_sign_in);
        final AuthenticationActivity auth = next(main, AuthenticationActivity.class);
        click(screen(auth, SignInSelectionFragment.class).getView(), R.id.authentication_sign_up);
        RecyclerView form = form(screen(auth, SignUpFragment.class));
        type(form, "First name", "Sam", "Last name", "Newman", "Email", "sam@example.com",
                "Confirm email", "sam@example.com", "Password", "Newpass123", "Confirm password", "Newpass123");
        press(form, "Sign up");
        waitFor("the screen done", signedInAndFinished(auth));
        assertEquals("sam@example.com", TallatoSDK.SDKUtility.getUserInfo().getEmail());
    }

    @Test
    public void forgotPassword() throws Exception {
        MainActivity main = start();
        select(main, R.id.nav_sign_in);
        AuthenticationActivity auth = next(main, AuthenticationActivity.class);
        click(screen(auth, SignInSelectionFragment.class).getView(), R.id.authentication_sign_in_email);
        press(form(screen(auth, SignInFragment.class)), "Forgot password?");
        final Fragment forgot = screen(auth, ForgotPasswordFragment.class);
        type(form(forgot), "Email", "rider@example.com");
        press(form(forgot), "Reset password");
        waitFor("the screen done", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return forgot.getView().findViewById(R.id.forgot_password_success).isShown();
            }
        });
    }

    @Test
    public void changePassword() throws Exception {
        MainActivity main = start();
        signIn(main);
        select(main, R.id.nav_settings);
        click(main.findViewById(R.id.container), main.getString(R.string.settings_change_pwd));
        AuthenticationActivity auth = next(main, AuthenticationActivity.class);
        RecyclerView form = form(screen(auth, ChangePasswordFragment.class));
        type(form, "Current password", "Secret123", "New password", "Changed123", "Confirm new password", "Changed123");
        press(form, "Change password");
        waitFor("the screen done", finished(auth));

        select(main, R.id.nav_sign_out);
        assertFalse(TallatoSDK.isLoggedIn());
        waitFor("the screen done", signedInAndFinished(signIn(main, "rider@example.com", "Changed123")));
    }

    @Test
    public void updateProfile() throws Exception {
        MainActivity main = start();
        signIn(main);
        select(main, R.id.nav_settings);
        click(main.findViewById(R.id.container), main.getString(R.string.settings_your_profile));
        AuthenticationActivity auth = next(main, AuthenticationActivity.class);
        RecyclerView form = form(screen(auth, AccountManagementFragment.class));
        type(form, "First name", "Robin");
        press(form, "Save changes");
        waitFor("the screen done", finished(auth));
        assertEquals("Robin", TallatoSDK.SDKUtility.getUserInfo().getFirstName());
    }

    @Test
    public void signOut() throws Exception {
        MainActivity main = start();
        signIn(main);
        select(main, R.id.nav_sign_out);
        assertFalse(TallatoSDK.isLoggedIn());
        shown(main, HomeScreen.class);
    }

    private static Callable<Boolean> finished(final AuthenticationActivity auth) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return auth.isFinishing();
            }
        };
    }
}
