/*
 * Extends the lookup options dialog with a neutral "deactivate" button whose clicks go to
 * DeactivateClickListener. The constructor keeps the navigator and the search fragment that it
 * also passes to the superclass, because the listener reads them back through the package-private
 * navigator and framework fields, along with talnolorContext.
 */
package de.talnolor.maps.screen;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.main.Navigator;
import de.talnolor.ui.lookup.LookupOptionsDialog;

public class DeactivateDialog extends LookupOptionsDialog {

    de.talnolor.main.Navigator navigator;
    private Context context;
    de.talnolor.framework.TalnolorFragment framework;

    public DeactivateDialog(de.talnolor.app.AppEnvironment env, TalnolorFragment search, Navigator navigator,
                            DateTime departureTime, boolean specificFirstHop) {
        super(env, search, navigator, departureTime, specificFirstHop);
        this.navigator = navigator;
        // talnolorContext is not declared in this class, and it is read only after super(...) has
        // run.
        this.context = talnolorContext.getContext();
        this.framework = search;
    }

    @Override
    public Dialog getDialog() {
        // The cast assumes the superclass builds an AlertDialog, and the button is attached to
        // that same instance before it is returned.
        AlertDialog dialog = (AlertDialog) super.getDialog();
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.haf_deactivate),
                new DeactivateClickListener(this));
        return dialog;
    }
}
