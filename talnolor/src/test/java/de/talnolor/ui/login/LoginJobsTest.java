/*
 * Opens the login stack and fills in its form with a wrong password. It checks both field hints,
 * the button label and that the password field masks its input. After the tap, it checks that the
 * failed message appears in the window and the success message does not.
 */
package de.talnolor.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import de.talnolor.AppRule;
import de.talnolor.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Rule
    public AppRule rule = new AppRule();

    /** Cloud login is a sign-in service that is not rebuilt: it refuses, and the form says so. */
    @Test
    public void wrongPasswordShowsLoginFailed() {
        rule.start();
        // The stack is shown directly by its name, not through the drawer.
        rule.app.showStack("login");
        final LoginScreen screen = (LoginScreen) rule.waitForStack("login");
        // each field sits in its layout, which shows its hint; the password is hidden as it is typed
        TextInputLayout user = (TextInputLayout) screen.getView().findViewById(R.id.input_layout_username);
        TextInputLayout password = (TextInputLayout) screen.getView().findViewById(R.id.input_layout_password);
        // The hints are read from the TextInputLayouts, which show them, not from the EditTexts
        // inside.
        assertEquals("User name", user.getHint().toString());
        assertEquals("Password", password.getHint().toString());
        ((EditText) user.findViewById(R.id.input_username)).setText("traveller");
        EditText typed = (EditText) password.findViewById(R.id.input_password);
        typed.setText("wrong");
        // A PasswordTransformationMethod on the field is what masks the typed characters.
        assertTrue(typed.getTransformationMethod() instanceof PasswordTransformationMethod);
        TextView login = (TextView) screen.getView().findViewById(R.id.button_login);
        assertEquals("Log in", login.getText().toString());
        AppRule.tap(login);
        final String failed = rule.app.getString(R.string.haf_message_login_failed);
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                // The whole window's texts are searched, so the message is found wherever in the
                // activity it shows.
                return AppRule.texts(rule.app.getWindow().getDecorView()).contains(failed);
            }
        });
        // Checked once the failure text has appeared, so both messages are judged on the same
        // final state.
        assertFalse(AppRule.texts(rule.app.getWindow().getDecorView())
                .contains(rule.app.getString(R.string.haf_message_login_successful)));
    }
}
