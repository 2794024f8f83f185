/*
 * Drives the account flows of the app end to end under Robolectric: each test launches the app
 * from its splash screen, reaches the authentication activity from the navigation drawer or the
 * settings rows, fills that activity's form fragments and checks the outcome in the SDK's static
 * login state and user info. The server from startServer() answers the app's sign-in, sign-up,
 * password and profile requests, and one test makes it expire sessions. Background work is awaited
 * by polling with waitFor or awhile, which run the main looper between checks. Google and web
 * sign-in are answered by handing activity results back to the authentication activity by hand,
 * but only after startedForResult sees the app subscribed to the answer.
 */
package co.tallato.upexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import rx.subjects.Subject;

import co.tallato.sdk.DialogActivity;
import co.tallato.sdk.TallatoSDK;
import co.tallato.upexpress.MVP.View.authentication.AuthenticationActivity;
import co.tallato.upexpress.MVP.View.authentication.change_password.ChangePasswordFragment;
import co.tallato.upexpress.MVP.View.authentication.forgot_password.ForgotPasswordFragment;
import co.tallato.upexpress.MVP.View.authentication.sign_in.SignInFragment;
import co.tallato.upexpress.MVP.View.authentication.sign_in_selection.SignInSelectionFragment;
import co.tallato.upexpress.MVP.View.authentication.signup.SignUpFragment;
import co.tallato.upexpress.MVP.View.authentication.sociallogin.tallato.TallatoLoginActivity;
import co.tallato.upexpress.MVP.View.authentication.update_profile.AccountManagementFragment;
import co.tallato.upexpress.MVP.View.home.HomeScreen;
import co.tallato.upexpress.MVP.View.settings.SettingsScreen;

/**
 * The account jobs, each from the main screen through the app's own screens against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends UserJobsTestBase {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so the app's requests have a server to reach from the first
        // screen onward.
        startServer();
    }

    @Test
    public void signInWithEmailAndPassword() throws Exception {
        MainActivity main = start();
        signIn(main);
        // The email is read from the SDK's statically held user info, not from any screen, so it
        // shows what the sign-in stored.
        assertEquals("rider@example.com", TallatoSDK.SDKUtility.getUserInfo().getEmail());
    }

    @Test
    public void signInWithWrongPasswordStaysSignedOut() throws Exception {
        final AuthenticationActivity auth = signIn(start(), "rider@example.com", "Wrong1234");
        // Twenty rounds of awhile give the rejected request about a second of sleeps (20 × 50 ms)
        // plus main-looper runs, so the checks below see its settled outcome rather than a pending
        // call.
        for (int i = 0; i < 20; i++) {
            awhile();
        }
        assertFalse(TallatoSDK.isLoggedIn());
        // A failed sign-in must keep the authentication activity open for another try.
        assertFalse(auth.isFinishing());
    }

    @Test
    public void signInWithAnEmptyPasswordShowsTheFormError() throws Exception {
        MainActivity main = start();
        select(main, R.id.nav_sign_in);
        AuthenticationActivity auth = next(main, AuthenticationActivity.class);
        // Choosing email sign-in on the selection fragment is what brings up the SignInFragment
        // form used next.
        click(screen(auth, SignInSelectionFragment.class).getView(), R.id.authentication_sign_in_email);
        RecyclerView form = form(screen(auth, SignInFragment.class));
        type(form, "Email", "rider@example.com");
        // Only the email is typed, so the form's own validation must stop the empty password.
        press(form, "Sign in");
        View password = find(form, "Password");
        // find hands back the EditText inside the field, or a label, so the parents are climbed to
        // the TextInputLayout that carries the error.
        while (!(password instanceof TextInputLayout)) {
            password = (View) password.getParent();
        }
        assertNotNull(((TextInputLayout) password).getError());
        // The same one-second wait as above, showing that no request signed the rider in after the
        // validation error.
        for (int i = 0; i < 20; i++) {
            awhile();
        }
        assertFalse(TallatoSDK.isLoggedIn());
        // The sign-in form is asked for once more after the wait, so the test relies on it still
        // being the screen shown.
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
        // The confirmation now differs only in case ("Newpass123" against "newpass123"), so the
        // comparison has to be case-sensitive for the error below to appear.
        type(form, "Confirm password", "newpass123");
        press(form, "Sign up");
        View confirm = find(form, "Confirm password");
        while (!(confirm instanceof TextInputLayout)) {
            confirm = (View) confirm.getParent();
        }
        assertEquals("Confirm password does not match.", String.valueOf(((TextInputLayout) confirm).getError()));
        // Restoring the matching value lets the same form submit without the other fields being
        // typed again.
        type(form, "Confirm password", "Newpass123");
        press(form, "Sign up");
        waitFor("the screen done", signedInAndFinished(auth));
        assertEquals("sam@example.com", TallatoSDK.SDKUtility.getUserInfo().getEmail());
    }

    @Test
    public void signInOnTheWebPage() throws Exception {
        MainActivity main = start();
        select(main, R.id.nav_sign_in);
        final AuthenticationActivity auth = next(main, AuthenticationActivity.class);
        click(screen(auth, SignInSelectionFragment.class).getView(), R.id.authentication_sign_in_tallato);
        // The field name is the login object's subject for the web answer; startedForResult waits
        // until something observes it.
        ShadowActivity.IntentForResult started = startedForResult(auth, "resultSubject");
        // Built from the intent the app sent, so the login activity gets whatever extras the app
        // put there.
        TallatoLoginActivity web = Robolectric.buildActivity(TallatoLoginActivity.class, started.intent).setup().get();
        WebView page = find(web.getWindow().getDecorView(), WebView.class);
        // The rider fills in the page's form; the browser sends it and follows the redirect.
        HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be checked here and
        // the target loaded by the web view itself, as a browser would, which is what makes the
        // login activity finish.
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            // A form-encoded body; %40 is the encoded @ of the email.
            out.write("username=rider%40example.com&password=Secret123".getBytes("UTF-8"));
        }
        assertEquals(302, form.getResponseCode());
        // Finishes the client callbacks of the first page's load before the redirect target is
        // loaded, so the web view client sees the pages in that order.
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        page.loadUrl(form.getHeaderField("Location"));
        waitFor("the page done", () -> web.isFinishing());
        // The login activity runs under its own controller, so its result code and intent are
        // passed back to the authentication activity by hand.
        shadowOf(auth).receiveResult(started.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        waitFor("signed in", signedInAndFinished(auth));
        assertEquals("rider@example.com", TallatoSDK.SDKUtility.getUserInfo().getEmail());
    }

    @Test
    public void newGoogleRiderSignsUpOnThePrefilledForm() throws Exception {
        MainActivity main = start();
        select(main, R.id.nav_sign_in);
        final AuthenticationActivity auth = next(main, AuthenticationActivity.class);
        click(screen(auth, SignInSelectionFragment.class).getView(), R.id.authentication_sign_in_google);
        // Google sign-in answers through a differently named subject than the web login.
        ShadowActivity.IntentForResult started = startedForResult(auth, "resultPublishSubject");
        // What Google's sign-in answers for an account that has no profile here yet.
        GoogleSignInAccount account = GoogleSignInAccount.create("g-1", "google-token-1", "gail@example.com",
                "Gail Green", "Gail", "Green", null, Long.MAX_VALUE / 2000, "g-1", new java.util.HashSet<>());
        // The account goes back as a successful result under the extra name that the app reads it
        // from.
        shadowOf(auth).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        // An account with no profile on the server must lead to the sign-up form rather than
        // straight to signing in.
        waitFor("the sign-up form", () -> auth.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof SignUpFragment);
        RecyclerView form = form(screen(auth, SignUpFragment.class));
        // Only the confirmation is typed; the email and first name checked below must already have
        // come from the account.
        type(form, "Confirm email", "gail@example.com");
        assertEquals("gail@example.com", ((EditText) find(form, "Email")).getText().toString());
        assertEquals("Gail", ((EditText) find(form, "First name")).getText().toString());
        press(form, "Sign up");
        waitFor("signed in", signedInAndFinished(auth));
        assertEquals("gail@example.com", TallatoSDK.SDKUtility.getUserInfo().getEmail());
    }

    @Test
    public void forgotPassword() throws Exception {
        MainActivity main = start();
        select(main, R.id.nav_sign_in);
        AuthenticationActivity auth = next(main, AuthenticationActivity.class);
        click(screen(auth, SignInSelectionFragment.class).getView(), R.id.authentication_sign_in_email);
        // The link on the sign-in form leads to the reset screen.
        press(form(screen(auth, SignInFragment.class)), "Forgot password?");
        final Fragment forgot = screen(auth, ForgotPasswordFragment.class);
        type(form(forgot), "Email", "rider@example.com");
        press(form(forgot), "Reset password");
        // Done once the success view is shown, which the test takes as the server having accepted
        // the reset.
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
        // The settings row is found by its text, taken from the string resource so it holds in any
        // locale.
        click(main.findViewById(R.id.container), main.getString(R.string.settings_change_pwd));
        AuthenticationActivity auth = next(main, AuthenticationActivity.class);
        RecyclerView form = form(screen(auth, ChangePasswordFragment.class));
        type(form, "Current password", "Secret123", "New password", "Changed123", "Confirm new password", "Changed123");
        press(form, "Change password");
        // The change screen finishing is taken as the server having accepted the new password.
        waitFor("the screen done", finished(auth));

        // Signs out and back in with the new password, which only succeeds if the server kept the
        // change.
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
        // Read from the SDK's user info, so the saved profile must also have been taken back into
        // the SDK.
        assertEquals("Robin", TallatoSDK.SDKUtility.getUserInfo().getFirstName());
    }

    @Test
    public void signOut() throws Exception {
        MainActivity main = start();
        signIn(main);
        select(main, R.id.nav_sign_out);
        assertFalse(TallatoSDK.isLoggedIn());
        // Signing out from the drawer has to leave the home screen in the container.
        shown(main, HomeScreen.class);
        assertFalse(texts(shown(select(main, R.id.nav_settings), SettingsScreen.class).getView()).contains("rider@example.com"));

        // The settings' own sign-out row.
        signIn(main);
        select(main, R.id.nav_settings);
        click(main.findViewById(R.id.container), main.getString(R.string.settings_sign_out));
        assertFalse(TallatoSDK.isLoggedIn());
        // texts joins every shown TextView's text, so the check below covers the whole settings
        // view, including a header that could still name the rider.
        String header = texts(shown(select(main, R.id.nav_settings), SettingsScreen.class).getView());
        assertFalse(header, header.contains("rider@example.com") || header.contains("Riley"));
    }

    @Test
    public void okOnTheSessionExpiredDialogSignsOutAndGoesHome() throws Exception {
        final MainActivity main = start();
        signIn(main);
        // From here the server answers requests made with existing sessions as expired.
        server.expireSessions();
        // Opening settings fetches the passes once; the server answers that the session expired.
        select(main, R.id.nav_settings);
        // The dialog is a DialogActivity started for a result; peeking leaves the start queued for
        // the get below.
        waitFor("the session-expired dialog", () -> startsDialog(shadowOf(main).peekNextStartedActivityForResult()));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // An activity started for a result with FLAG_ACTIVITY_NEW_TASK is answered with a
        // cancelled result at once, so the flag must be absent; the message names that case.
        assertEquals("answered at once, in a new task", 0, started.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        awhile();
        // After another moment the queue must hold no second dialog, so the expired session is
        // reported once.
        assertFalse("a second dialog", startsDialog(shadowOf(main).peekNextStartedActivityForResult()));
        // Built from the queued intent, so the dialog activity shows what the SDK asked for.
        ActivityController<DialogActivity> dialog = Robolectric.buildActivity(DialogActivity.class, started.intent).setup();
        AlertDialog expired = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(find(expired.getWindow().getDecorView(), main.getString(R.string.dialog_title_session_expired)));
        // Taps OK through the dialog's window like a finger, which only works if the button is
        // laid out with a size.
        tap(expired.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.get().isFinishing());
        assertFalse(TallatoSDK.isLoggedIn());
        // The dialog's result is handed back to the main activity by hand; the home screen is
        // expected after it.
        shadowOf(main).receiveResult(started.intent, shadowOf(dialog.get()).getResultCode(), null);
        dialog.destroy();
        shown(main, HomeScreen.class);
    }

    private static boolean startsDialog(ShadowActivity.IntentForResult started) {
        // peekNextStartedActivityForResult gives null when nothing is queued, so null counts as no
        // dialog.
        return started != null && DialogActivity.class.getName().equals(started.intent.getComponent().getClassName());
    }

    /**
     * The activity that the screen started for a result, once its sign-in has started it and the app
     * listens for its answer: the app starts it on a background thread and subscribes to the login's
     * answer right after, so an answer given earlier would be lost (a rider can't answer that fast).
     */
    private static ShadowActivity.IntentForResult startedForResult(final AuthenticationActivity auth, String answerField)
            throws Exception {
        // The first wait: the sign-in has queued the start of its login activity.
        waitFor("the sign-in started", () -> shadowOf(auth).peekNextStartedActivityForResult() != null);
        // The selection fragment's socialLogin field holds the object whose subject receives the
        // answer.
        Object login = ReflectionHelpers.getField(screen(auth, SignInSelectionFragment.class), "socialLogin");
        // The second wait: the subject has a subscriber, so a result handed in after this is
        // heard.
        waitFor("the app listening for the answer",
                () -> ReflectionHelpers.<Subject<?, ?>>getField(login, answerField).hasObservers());
        // Taking the start removes it from the queue, unlike the peek above.
        return shadowOf(auth).getNextStartedActivityForResult();
    }

    private static Callable<Boolean> finished(final AuthenticationActivity auth) {
        // A condition for waitFor that holds once the activity has been asked to finish.
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return auth.isFinishing();
            }
        };
    }
}
