/*
 * Clears the password error on every text change, so a message set by validateInput goes away once
 * the user types.
 */
package de.talnolor.ui.login;

import android.text.Editable;

import de.talnolor.utils.SimpleTextWatcher;

class PasswordWatcher extends SimpleTextWatcher {

    final LoginScreen screen;

    PasswordWatcher(LoginScreen screen) {
        this.screen = screen;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        screen.passwordLayout.setError(null);
    }

}
