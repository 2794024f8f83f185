/*
 * Shows a dialog with up to two check boxes for the extra save choices and reports their states to
 * the listener when the save button is pressed. show creates only the check boxes it is told to
 * offer. onClick, which only the positive button is wired to, reads them back. A choice that was
 * not offered is reported as false, because its check box stays null.
 */
package de.talnolor.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;

/**
 * Asks what to do besides saving a connection: subscribe to its push messages and/or to its
 * arrival time messages. Only the offered choices are shown.
 */
public class SaveOptionsDialog implements DialogInterface.OnClickListener {

    private final TalnolorApp app;
    private final Context context;
    private final int titleRes;
    private final boolean showSubscribePush;
    private final boolean showEtaPush;
    private final SaveOptionsListener listener;
    /**
     * Both check boxes are null until show creates them, and stay null for choices that are not
     * offered.
     */
    private CheckBox pushCheck;
    private CheckBox etaCheck;

    public SaveOptionsDialog(TalnolorApp app, Context context, int titleRes, boolean showSubscribePush, boolean showEtaPush,
                             SaveOptionsListener listener) {
        this.app = app;
        this.context = context;
        this.titleRes = titleRes;
        this.showSubscribePush = showSubscribePush;
        this.showEtaPush = showEtaPush;
        this.listener = listener;
    }

    public void show() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.haf_padding_content) * 2;
        content.setPadding(padding, padding, padding, 0);
        if (showSubscribePush) {
            pushCheck = new CheckBox(context);
            pushCheck.setText(R.string.haf_save_option_push);
            // The push choice starts checked and the arrival time choice starts unchecked, so
            // saving without changes subscribes to push only.
            pushCheck.setChecked(true);
            content.addView(pushCheck);
        }
        if (showEtaPush) {
            etaCheck = new CheckBox(context);
            etaCheck.setText(R.string.haf_save_option_eta);
            content.addView(etaCheck);
        }
        // When an app is given, it is used as the dialog's context instead of the passed context.
        new AlertDialog.Builder(app != null ? app : context)
                .setTitle(titleRes)
                .setView(content)
                .setPositiveButton(R.string.haf_save, this)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each flag is true only if its check box exists and is checked at the moment save is
        // pressed.
        listener.onOptionsChosen(pushCheck != null && pushCheck.isChecked(), etaCheck != null && etaCheck.isChecked());
    }
}
