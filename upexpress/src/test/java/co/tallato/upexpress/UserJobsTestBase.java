package co.tallato.upexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import co.tallato.sdk.TallatoSDK;
import co.tallato.upexpress.MVP.View.authentication.AuthenticationActivity;
import co.tallato.upexpress.MVP.View.authentication.sign_in.SignInFragment;
import co.tallato.upexpress.MVP.View.authentication.sign_in_selection.SignInSelectionFragment;

/**
 * Works the app's screens as a user would: clicks on shown texts, form fields by their labels,
 * activities that a screen starts, and the email sign-in.
 */
public abstract class UserJobsTestBase extends JobsTestBase {

    /**
     * The SDK is held statically, so a sign-in of an earlier test is dropped as the app's sign-out
     * drops it.
     */
    @Before
    public void signOutEarlierTests() {
        TallatoSDK.logout(RuntimeEnvironment.getApplication());
    }

    /**
     * The screen shown in the authentication activity.
     */
    protected static Fragment screen(AuthenticationActivity auth, Class<? extends Fragment> screen) {
        ShadowLooper.idleMainLooper();
        Fragment fragment = auth.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(String.valueOf(fragment), screen.isInstance(fragment));
        assertTrue(fragment.getView().isShown());
        return fragment;
    }

    /**
     * Builds the activity that the given one started last, as the system would.
     */
    protected static <A extends Activity> A next(Activity from, Class<A> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        A activity = Robolectric.buildActivity(expected, next).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Clicks the shown view with the given text, or the clickable view that holds it.
     */
    protected static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue(text, view.performClick());
        ShadowLooper.idleMainLooper();
    }

    protected static void click(View root, int id) {
        View view = root.findViewById(id);
        assertTrue(view.isShown());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Types into the form fields of a form list, by label then value; each field is scrolled into
     * view first.
     */
    protected static void type(RecyclerView form, String... labelsAndValues) throws InterruptedException {
        for (int i = 0; i < labelsAndValues.length; i += 2) {
            EditText field = (EditText) scrollTo(form, labelsAndValues[i]);
            field.setText(labelsAndValues[i + 1]);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Presses a form button by its label.
     */
    protected static void press(RecyclerView form, String label) throws InterruptedException {
        scrollTo(form, label).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The field or button with the label, once the form has loaded it.
     */
    private static View scrollTo(RecyclerView form, String label) throws InterruptedException {
        for (int tries = 0; tries < 200; tries++) {
            View found = scrollTo(form, label, form.getAdapter().getItemCount());
            if (found != null) {
                return found;
            }
            awhile();
        }
        throw new AssertionError("the form has no " + label);
    }

    private static View scrollTo(RecyclerView form, String label, int count) {
        for (int position = 0; position < count; position++) {
            form.scrollToPosition(position);
            form.measure(View.MeasureSpec.makeMeasureSpec(form.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(form.getHeight(), View.MeasureSpec.EXACTLY));
            form.layout(form.getLeft(), form.getTop(), form.getRight(), form.getBottom());
            RecyclerView.ViewHolder holder = form.findViewHolderForAdapterPosition(position);
            View found = holder == null ? null : find(holder.itemView, label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The form list of a screen.
     */
    protected static RecyclerView form(Fragment screen) {
        RecyclerView form = firstList(screen.getView());
        assertNotNull(form);
        return form;
    }

    protected static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Signs in through the drawer's sign-in item and the email sign-in form, and returns to the
     * main screen.
     */
    protected static AuthenticationActivity signIn(MainActivity main, String email, String password) throws Exception {
        select(main, R.id.nav_sign_in);
        final AuthenticationActivity auth = next(main, AuthenticationActivity.class);
        click(screen(auth, SignInSelectionFragment.class).getView(), R.id.authentication_sign_in_email);
        RecyclerView form = form(screen(auth, SignInFragment.class));
        type(form, "Email", email, "Password", password);
        press(form, "Sign in");
        return auth;
    }

    protected static void signIn(MainActivity main) throws Exception {
        waitFor("signed in", signedInAndFinished(signIn(main, "rider@example.com", "Secret123")));
    }

    protected static Callable<Boolean> signedInAndFinished(final AuthenticationActivity auth) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TallatoSDK.isLoggedIn() && auth.isFinishing();
            }
        };
    }
}
