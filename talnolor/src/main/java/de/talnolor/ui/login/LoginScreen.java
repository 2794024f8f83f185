/*
 * Login form fragment. It validates the username and password fields, shows a progress dialog and
 * starts a background thread with a LoginRunnable. authenticate initialises CloudService when
 * needed, treats a return code of 0 as success and anything else as failure, including a
 * CloudException, and posts the result snackbar to the main thread. Text watchers clear field
 * errors as soon as the user edits a field. The inflated root view is kept and reused across
 * onCreateView calls.
 */
package de.talnolor.ui.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.annotation.WorkerThread;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.cloud.CloudService;
import de.talnolor.cloud.exception.CloudException;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.ViewUtils;

public class LoginScreen extends TalnolorFragment implements View.OnClickListener {

    private EditText usernameField;
    private EditText passwordField;
    /**
     * validateInput sets its error, and UsernameWatcher clears it.
     */
    @SuppressWarnings("WeakerAccess") // Accessed from other classes in this package
    TextInputLayout usernameLayout;
    @SuppressWarnings("WeakerAccess") // Accessed from other classes in this package
    TextInputLayout passwordLayout;
    /**
     * Inflated once and reused; MessageRunnable anchors its snackbar on it.
     */
    @SuppressWarnings("WeakerAccess") // Accessed from other classes in this package
    ViewGroup rootView;
    private ProgressDialog progressDialog;

    public LoginScreen(AppEnvironment appEnvironment) {
        super(appEnvironment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_login, container, false);

            usernameField = (EditText) rootView.findViewById(R.id.input_username);
            usernameLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_username);
            // The watchers are attached only when both field and layout exist, since they call
            // setError on the layout without a null check.
            if (usernameField != null && usernameLayout != null) {
                usernameField.addTextChangedListener(new UsernameWatcher(this));
            }

            passwordField = (EditText) rootView.findViewById(R.id.input_password);
            passwordLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_password);
            if (passwordField != null && passwordLayout != null) {
                passwordField.addTextChangedListener(new PasswordWatcher(this));
            }

            Button loginButton = (Button) rootView.findViewById(R.id.button_login);
            loginButton.setOnClickListener(this);
        } else {
            // A view can have only one parent, so the cached root is detached from its previous
            // container before it is returned again.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        String username = ViewUtils.getText(usernameField);
        String password = ViewUtils.getText(passwordField);

        // Hides the keyboard before the dialog or the error appears.
        View focus = talnolorContext.getApp().getCurrentFocus();
        if (focus != null) {
            AppHelper.hideSoftInput(getContext(), focus);
        }

        if (validateInput(username, password)) {
            login(username, password);
        }
    }

    /**
     * Checks the username first, so only the first empty field gets an error. With both empty,
     * only the username field is flagged.
     */
    private boolean validateInput(String username, String password) {
        boolean ok = false;

        if (TextUtils.isEmpty(username)) {
            if (usernameLayout != null) {
                usernameLayout.setError(getString(R.string.haf_error_username_empty));
            }
        } else if (TextUtils.isEmpty(password)) {
            if (passwordLayout != null) {
                passwordLayout.setError(getString(R.string.haf_error_password_empty));
            }

        } else {
            ok = true;
        }

        return ok;
    }

    private void login(final String username, final String password) {
        showProgressDialog();
        // The network login runs on a new background thread, not the main thread.
        new Thread(new LoginRunnable(this, username, password)).start();
    }


    @WorkerThread
    @SuppressWarnings("WeakerAccess") // Accessed from other classes in this package
    final void authenticate(String username, String password) {
        // -1 means failure and stays set when a CloudException is thrown, so an exception leads to
        // the failed message.
        int error = -1;

        try {
            if (!CloudService.isInitialized()) {
                CloudService.initialize(getContext());
            }
            error = CloudService.login(username, password);
        } catch (CloudException exception) {
            // Handled in next step
        }

        // The dialog is dismissed whatever the outcome, before the message is posted.
        hideProgressDialog();

        if (error == 0) {
            showMessage(R.string.haf_message_login_successful);
        } else {
            showMessage(R.string.haf_message_login_failed);
        }
    }


    private void showMessage(@StringRes int message) {
        // The snackbar is shown on the main thread through AppHelper.runOnMainThread.
        AppHelper.runOnMainThread(new MessageRunnable(this, message));
    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showProgressDialog() {
        // The dialog is created once, indeterminate and with an empty title, and shown again on
        // later logins.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.haf_process_authenticate), true);
        } else {
            progressDialog.show();
        }
    }


}
