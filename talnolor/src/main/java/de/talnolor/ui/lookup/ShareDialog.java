/*
 * Builds and shows the dialog for sharing a connection. The constructor inflates the view and
 * wires the calendar, email and SMS buttons and the arrival checkbox, hiding each one whose config
 * flag turns it off. It also creates the AlertDialog, so show can be called right away. The button
 * listeners read context, connection and asArrival from this object, store the export they start
 * in exportTask, and close the dialog through dismissDialog.
 */
package de.talnolor.ui.lookup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.Connection2;
import de.talnolor.export.ExportTask;
import de.talnolor.ui.dialog.DialogBuilderHelper;
import de.talnolor.utils.AppHelper;

public class ShareDialog {
    /**
     * context and connection are package-private so the share listeners can read them.
     */
    Context context;
    Connection2 connection;
    private ViewGroup dialogView;
    private AlertDialog dialog;
    /**
     * Holds the last export started from this dialog and is written by the button listeners.
     */
    ExportTask exportTask;
    /**
     * Starts false, and only ArrivalCheckedListener changes it.
     */
    boolean asArrival = false;

    public ShareDialog(Context context, Connection2 connection) {
        this.context = context;
        this.connection = connection;
        buildDialog();
    }

    @SuppressLint("InflateParams")
    private View createDialogView() {
        AppConfig config = AppConfig.getInstance();
        // dialogView must be assigned before setInputNameVisible runs, because that method looks
        // up the name container inside it.
        dialogView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.haf_share_dialog, null);

        final EditText inputName = (EditText) dialogView.findViewById(R.id.input_name);
        // Hides the name input at first, since asArrival starts false.
        setInputNameVisible(asArrival);

        Button btnExportCalendar = (Button) dialogView.findViewById(R.id.button_calendar);
        // Each export button is shown by default, and a hidden button gets no listener.
        if (!config.getBoolean("EXPORT_DIALOG_CALENDAR", true)) {
            btnExportCalendar.setVisibility(View.GONE);
        } else {
            btnExportCalendar.setOnClickListener(new CalendarShareClickListener(this));
        }

        Button btnExportEmail = (Button) dialogView.findViewById(R.id.button_email);
        if (!config.getBoolean("EXPORT_DIALOG_EMAIL", true)) {
            btnExportEmail.setVisibility(View.GONE);
        } else {
            btnExportEmail.setOnClickListener(new EmailShareClickListener(this, inputName));
        }

        Button btnExportSMS = (Button) dialogView.findViewById(R.id.button_sms);
        if (!config.getBoolean("EXPORT_DIALOG_SMS", true)) {
            btnExportSMS.setVisibility(View.GONE);
        } else {
            btnExportSMS.setOnClickListener(new SmsShareClickListener(this));
        }

        CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.check_as_arrival);
        // With arrival export disabled, the checkbox is hidden and asArrival stays false, so the
        // calendar and SMS buttons stay enabled.
        if (config.isExportArrivalEnabled()) {
            checkBox.setChecked(asArrival);
            checkBox.setOnCheckedChangeListener(new ArrivalCheckedListener(this, btnExportCalendar, btnExportSMS));
        } else {
            checkBox.setVisibility(View.GONE);
        }
        return dialogView;
    }

    final void setInputNameVisible(boolean checked) {
        // Some layouts wrap the input in a container and some do not. Falling back to the input
        // itself makes the right view change visibility either way, but one of the two must exist.
        View inputNameContainer = dialogView.findViewById(R.id.container_input_name);
        if (inputNameContainer == null) {
            inputNameContainer = dialogView.findViewById(R.id.input_name);
        }
        // Visible only when arrival export is enabled and the box is checked; if either is false,
        // it is hidden.
        inputNameContainer.setVisibility(AppConfig.getInstance().isExportArrivalEnabled() && checked ? View.VISIBLE : View.GONE);
    }

    private void buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.haf_share_connection)
                .setView(createDialogView())
                .setNegativeButton(android.R.string.cancel, new ShareCancelListener(this));

        // Tablets build the dialog through DialogBuilderHelper, while phones use the builder
        // directly.
        if (AppHelper.isTablet) {
            dialog = DialogBuilderHelper.build(builder, R.string.haf_share_connection);
        } else {
            dialog = builder.create();
        }
    }

    /**
     * dialog is assigned in the constructor, so this works on any constructed instance.
     */
    final void dismissDialog() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }
}
