/*
 * Progress dialog with a logout message that starts a LogoutRunnable on a new thread each time it
 * is shown, so every call to show starts another logout.
 */
package de.talnolor.ui.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import de.talnolor.android.R;

public class LogoutProgressDialog extends ProgressDialog {

    public LogoutProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMessage(getContext().getString(R.string.haf_process_logout));
    }

    @Override
    public void show() {
        super.show();
        startLogoutTask();
    }

    private void startLogoutTask() {
        new Thread(new LogoutRunnable(this)).start();
    }
}
