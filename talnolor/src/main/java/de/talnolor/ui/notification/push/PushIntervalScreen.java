/*
 * Edits one push subscription's time window, weekdays and monitor flags, and saves or deletes it.
 * The constructor captures the stop names and queues creation of the progress dialog. onCreateView
 * inflates the layout once, fills it and attaches the package's click listeners, which call back
 * into the package-visible fields and into save and delete. Both save and delete cancel any
 * running request, create a new token and pass a callback object that reaches back to this screen
 * for progress, errors and navigation. Two configuration switches decide whether weekdays and
 * monitor flags are edited inline with checkboxes or on sub-screens.
 */
package de.talnolor.ui.notification.push;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Channel2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.net.CancelToken;
import de.talnolor.net.Cipher;
import de.talnolor.notification.push2.NotificationLoaderFactory;
import de.talnolor.notification.push2.SavePushTask;
import de.talnolor.notification.push2.SubscriptionCallback;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.utils.ActionPage;

import java.util.Vector;

public class PushIntervalScreen extends TalnolorFragment {

    private ViewGroup rootView;
    private TextView headerView;
    private TextView noticeView;
    private ComplexButton repeatButton;
    private LinearLayout weekdayCheckboxes;
    private LinearLayout monitorFlagCheckboxes;
    /**
     * Package-visible so the time callbacks can refresh their summary text after a new time is
     * picked.
     */
    ComplexButton beginButton;
    ComplexButton endButton;
    private ComplexButton typeButton;
    private Button saveButton;
    private Button deleteButton;

    private boolean hideDelete;
    Runnable onSaved;

    private String fromStop;
    private String toStop;


    /**
     * These lists are filled by PushSubscriptionUtils only when the checkboxes are shown inline,
     * and save reads them back. Otherwise they stay empty.
     */
    private Vector<CheckBox> weekdayBoxes;
    private Vector<CheckBox> monitorFlagBoxes;

    /**
     * The same instance goes to the time callbacks, the repeat and flag sub-screens and the save
     * task, so changes made through any of them are what save sends.
     */
    final Channel2 subscription;

    /**
     * Stays null until CreateProgressRunnable has run on the UI thread. The show, dismiss and
     * error runnables read it through their callbacks.
     */
    ProgressDialog progressDialog;

    /**
     * The screen that DismissAndCloseRunnable opens after a delete, also handed to the ActionPage
     * menu listener.
     */
    TalnolorFragment returnScreen;

    RepeatScreen repeatDialog;
    FlagsScreen typeDialog;

    /**
     * Holds the token of the latest save or delete. Each new request cancels and replaces it, and
     * the progress dialog's cancel listener cancels it.
     */
    CancelToken request;


    public PushIntervalScreen(@NonNull AppEnvironment appEnvironment, @NonNull Channel2 subscription, boolean hideDelete, TalnolorFragment returnScreen, Runnable onSaved) {
        super(appEnvironment);

        this.returnScreen = returnScreen;
        this.subscription = subscription;
        this.onSaved = onSaved;
        this.hideDelete = hideDelete;
        this.weekdayBoxes = new Vector<>();
        this.monitorFlagBoxes = new Vector<>();
        // The progress dialog is assigned by a runnable posted through runOnUiThread, not
        // directly here.
        this.createProgress();

        // The stop names are copied once here, so later changes to the connection request do not
        // update the header.
        ConnectionRequest request = subscription.getConnectionRequest();

        this.fromStop = request.getStartLocation().getName();
        this.toStop = request.getTarget().getName();

        this.setTitle(talnolorContext.getApp().getResources().getString(R.string.haf_pushdialog_iv_title));
        setMenuListener(new ActionPage(appEnvironment, this, returnScreen));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and wired only on the first call. Later calls return the same
        // root, so fillViews and setClickListeners never run twice for one view tree.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_push_interval, container, false);

            headerView = (TextView) rootView.findViewById(R.id.haf_push_interval_header);
            noticeView = (TextView) rootView.findViewById(R.id.haf_push_interval_notice);
            repeatButton = (ComplexButton) rootView.findViewById(R.id.haf_push_interval_repeat);
            weekdayCheckboxes = (LinearLayout) rootView.findViewById(R.id.weekday_checkboxes_container);
            beginButton = (ComplexButton) rootView.findViewById(R.id.haf_push_interval_begin);
            endButton = (ComplexButton) rootView.findViewById(R.id.haf_push_interval_end);
            typeButton = (ComplexButton) rootView.findViewById(R.id.haf_push_interval_type);
            monitorFlagCheckboxes = (LinearLayout) rootView.findViewById(R.id.type_checkboxes_container);
            saveButton = (Button) rootView.findViewById(R.id.haf_push_interval_save);
            deleteButton = (Button) rootView.findViewById(R.id.haf_push_interval_delete);

            fillViews();

            setClickListeners();
        }

        return rootView;
    }

    @Override
    public boolean shouldHideTitle() {
        return true;
    }

    private void fillViews() {
        // The header shows the start and the target on two lines. The content description gives
        // screen readers the same pair through one formatted string.
        this.headerView.setText(fromStop+"\n"+toStop);
        this.headerView.setContentDescription(getString(R.string.haf_descr_pushdialog_iv, fromStop, toStop));

        // The maximum interval minutes fill the format placeholder, so with a maximum of 120 the
        // notice text contains 120.
        String noticeMsg = String.format(
                this.getContext().getResources().getString(R.string.haf_pushdialog_iv_description),
                AppConfig.getInstance().getPushMaxIntervalMinutes()
        );
        this.noticeView.setText(noticeMsg);

        this.beginButton.setSummaryText(this.subscription.getBeginTime().format());
        this.endButton.setSummaryText(this.subscription.getEndTime().format());

        // weekdays not on a sub-screen, so checkboxes are shown here
        if (!AppConfig.getInstance().getBoolean("PUSH_WEEKDAYS_ON_SUBSCREEN", true)) {
            // The weekday switch defaults to true, so these checkboxes appear only when it is
            // configured false. Otherwise the repeat button and its sub-screen are offered.
            this.weekdayCheckboxes.setVisibility(View.VISIBLE);
            TextView checkboxHeader = (TextView) weekdayCheckboxes.findViewById(R.id.checkboxes_header_text);
            checkboxHeader.setText(this.getContext().getResources().getString(R.string.haf_push_repeat_description));
            PushSubscriptionUtils.addWeekdayCheckboxes(talnolorContext.getApp(), weekdayCheckboxes, this.subscription, this.weekdayBoxes);
        }
        else {
            this.repeatButton.setVisibility(View.VISIBLE);
        }


        // monitor flags are only offered if any are configured
        if (hasMonitorFlagTexts()) {
            // monitor flags not on a sub-screen, so checkboxes are shown here
            if (!AppConfig.getInstance().getBoolean("PUSH_MONITORFLAGS_ON_SUBSCREEN", false)) {
                // This switch defaults to false, the opposite of the weekday switch, so flags are
                // edited inline unless configured otherwise.
                this.monitorFlagCheckboxes.setVisibility(View.VISIBLE);
                TextView checkboxHeader = (TextView) monitorFlagCheckboxes.findViewById(R.id.checkboxes_header_text);
                checkboxHeader.setText(this.getContext().getResources().getString(R.string.haf_push_monitorflags_description));
                // The save button is passed in because the flag checkboxes themselves decide
                // whether saving is allowed.
                PushSubscriptionUtils.addMonitorFlagCheckboxes(talnolorContext.getApp(), monitorFlagCheckboxes, this.subscription, this.monitorFlagBoxes, saveButton);
            }
            else {
                this.typeButton.setVisibility(View.VISIBLE);
            }
        }

        if (!this.hideDelete) {
            this.deleteButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Flags count as available when the configured text array has at least one entry. An empty
     * array leaves both the flag checkboxes and the type button untouched.
     */
    private boolean hasMonitorFlagTexts() {

        return this.talnolorContext.getApp().getResources().getStringArray(R.array.haf_push_monitorflags_text_interval_array).length > 0;
    }

    /**
     * Each listener keeps this screen and acts only through its package-visible fields or through
     * save and delete.
     */
    private void setClickListeners() {
        this.beginButton.setOnClickListener(new BeginTimeClickListener(this));
        this.endButton.setOnClickListener(new EndTimeClickListener(this));
        this.repeatButton.setOnClickListener(new RepeatClickListener(this));
        this.typeButton.setOnClickListener(new TypeClickListener(this));
        this.saveButton.setOnClickListener(new SaveClickListener(this));
        this.deleteButton.setOnClickListener(new DeleteClickListener(this));
    }

    @Override
    public void setResumed() {
        super.setResumed();

        // update texts for sub-screens
        PushSubscriptionUtils.updateRepeatSummary(talnolorContext.getApp(), this.subscription, repeatButton);

        // disable save button if no monitor-flag is set
        // (checkboxes already disable save button)
        if (AppConfig.getInstance().hasPushFlags() &&
                PushSubscriptionUtils.hasMonitorFlags(talnolorContext.getApp(), this.subscription.getChannel())) {

            // This runs only when push flags are enabled and the channel has monitor flags;
            // otherwise the enabled state is left as it was. If no flag is set at resume time, the
            // button is disabled.
            saveButton.setEnabled(PushSubscriptionUtils.hasAnyMonitorFlagSet(talnolorContext.getApp(), this.subscription));
        }
    }

    final void save() {

        // A still-running save or delete is cancelled first, so only the newest request is held in
        // the request field.
        if (request != null) request.cancel();

        request = Cipher.create(getContext());

        SavePushTask task = new SavePushTask(getContext(), request);

        // Checkbox state is copied back only when the checkboxes are shown. Otherwise weekdayBoxes
        // is empty and the weekdays already on the subscription are kept.
        if (!AppConfig.getInstance().getBoolean("PUSH_WEEKDAYS_ON_SUBSCREEN", true)) {
            // update weekday-checks from screen
            this.subscription.setWeekdays(
                    PushSubscriptionUtils.readWeekdayChecks(weekdayBoxes)
            );
        }

        // Flags are copied back only when the channel has monitor flags and they are edited
        // inline, where monitorFlagBoxes was filled.
        if (PushSubscriptionUtils.hasMonitorFlags(talnolorContext.getApp(), this.subscription.getChannel()) &&
                !AppConfig.getInstance().getBoolean("PUSH_MONITORFLAGS_ON_SUBSCREEN", false)) {
            // update monitor-flags from screen
            PushSubscriptionUtils.saveMonitorFlags(talnolorContext.getApp(), this.subscription, monitorFlagBoxes);
        }

        // The save callback reaches back to this screen for its progress dialog and for error
        // display.
        task.savePush(this.subscription, createSaveCallback());
    }

    final void delete() {

        if (request != null) request.cancel();

        request = Cipher.create(getContext());

        // Unsubscribes by the subscription's id through a loader bound to the new token, so
        // cancelling the progress dialog cancels this request too.
        NotificationLoaderFactory.create(getContext(), request).unsubscribe(this.subscription.getId(), createDeleteCallback());
    }

    private SubscriptionCallback createDeleteCallback() {
        // shows progress and errors while deleting, then returns to the return-screen

        return new DeleteCallback(this);
    }

    private SubscriptionCallback createSaveCallback() {
        // shows progress and errors while saving, then runs the saved callback

        return new SaveCallback(this);
    }


    /**
     * If this screen is not current, the message is dropped, not queued. The dialog's only button
     * closes it with no further action.
     */
    void showError(String message) {
        // show error only if this screen is on top of stack

        if (this == talnolorContext.getApp().getCurrentScreen(false))
            new AlertDialog.Builder(this.getContext())
                    .setTitle(R.string.haf_error_push)
                    .setMessage(message)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
    }




    /**
     * Called only from the constructor, so each screen instance gets one progress dialog that
     * serves both save and delete.
     */
    private void createProgress() {
        this.runOnUiThread(new CreateProgressRunnable(this));
    }

}
