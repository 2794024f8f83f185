package de.talnolor.ui.login;

import static org.junit.Assert.assertFalse;

import android.widget.EditText;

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
        rule.app.showStack("login");
        final LoginScreen screen = (LoginScreen) rule.waitForStack("login");
        ((EditText) screen.getView().findViewById(R.id.input_username)).setText("traveller");
        ((EditText) screen.getView().findViewById(R.id.input_password)).setText("wrong");
        screen.getView().findViewById(R.id.button_login).performClick();
        final String failed = rule.app.getString(R.string.haf_message_login_failed);
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return AppRule.texts(rule.app.getWindow().getDecorView()).contains(failed);
            }
        });
        assertFalse(AppRule.texts(rule.app.getWindow().getDecorView())
                .contains(rule.app.getString(R.string.haf_message_login_successful)));
    }
}
