/*
 * Screen for editing the reminder times of one push subscription: boarding, change, leave and
 * check-out. A new reminder is built from a connection and request, while an existing one is
 * passed in; only the latter shows the delete button. The board, change and check-out buttons open
 * a minute picker whose listener writes the chosen value back through the setters here and calls
 * refreshSummaries. A time of 0 means that reminder is off, and both the save button and
 * saveReminder need at least one time above 0.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Connection2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.notification.repository.PushSubscriptionRepository;
import de.talnolor.notification.storage.ChannelStorage2;
import de.talnolor.notification.model.PushSubscription;
import de.talnolor.notification.model.SubscriptionType;
import de.talnolor.ui.view.ComplexButton;

public class ReminderScreen extends TalnolorFragment {
    private ComplexButton boardButton;
    private ComplexButton changeButton;
    private ComplexButton checkOutButton;
    private Button deleteButton;
    /**
     * True only for a reminder built by the first constructor; it hides the delete button.
     */
    private boolean isNew;
    private ComplexButton leaveButton;
    private TalnolorFragment parentScreen;
    private PushSubscription reminder;
    private Button saveButton;

    public ReminderScreen(AppEnvironment env, TalnolorFragment parentScreen, Connection2 connection, ConnectionRequest request) {
        super(env);
        this.parentScreen = parentScreen;
        this.reminder = PushSubscription.create(getContext(), connection, request);
        this.isNew = true;
        setupMenu();
    }

    public ReminderScreen(AppEnvironment env, TalnolorFragment parentScreen, PushSubscription reminder) {
        super(env);
        this.parentScreen = parentScreen;
        this.reminder = reminder;
        this.isNew = false;
        setupMenu();
    }

    public void setupMenu() {
        setMenuListener(new FrameworkUpdateListener(this));
        setTitle(this.talnolorContext.getContext().getString(R.string.haf_pushdialog_title_reminders));
    }

    /**
     * The enabled flag follows the minutes: 0 or below disables the boarding reminder, while 5
     * enables it with 5 minutes.
     */
    void setBoardMinutes(int boardMinutes) {
        this.reminder.setBoardEnabled(boardMinutes > 0);
        this.reminder.setBoardMinutes(boardMinutes);
    }

    private int getBoardMinutes() {
        return this.reminder.getBoardMinutes();
    }

    /**
     * Same rule as setBoardMinutes: enabled exactly when the minutes are above 0.
     */
    void setChangeMinutes(int changeMinutes) {
        this.reminder.setChangeEnabled(changeMinutes > 0);
        this.reminder.setChangeMinutes(changeMinutes);
    }

    private int getChangeMinutes() {
        return this.reminder.getChangeMinutes();
    }

    /**
     * Same rule as setBoardMinutes: enabled exactly when the minutes are above 0.
     */
    final void setLeaveMinutes(int leaveMinutes) {
        this.reminder.setLeaveEnabled(leaveMinutes > 0);
        this.reminder.setLeaveMinutes(leaveMinutes);
    }

    private int getLeaveMinutes() {
        return this.reminder.getLeaveMinutes();
    }

    @Override
    public boolean shouldHideTitle() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up on each call, so listeners are bound and summaries redrawn every
        // time the view is created.
        View content = inflater.inflate(R.layout.haf_screen_reminder_settings, container, false);
        this.boardButton = (ComplexButton) content.findViewById(R.id.button_reminder_board);
        this.changeButton = (ComplexButton) content.findViewById(R.id.button_reminder_change);
        this.leaveButton = (ComplexButton) content.findViewById(R.id.button_reminder_leave);
        this.saveButton = (Button) content.findViewById(R.id.button_reminder_save);
        this.deleteButton = (Button) content.findViewById(R.id.button_reminder_delete);
        this.checkOutButton = (ComplexButton) content.findViewById(R.id.button_reminder_check_out);
        bindListeners();
        refreshSummaries();
        return content;
    }

    /**
     * Null checks let the layout omit any button; that button then gets no listener.
     */
    private void bindListeners() {
        if (this.boardButton != null) {
            this.boardButton.setOnClickListener(new BoardClickListener(this));
        }
        if (this.changeButton != null) {
            this.changeButton.setOnClickListener(new ChangeClickListener(this));
        }
        if (this.leaveButton != null) {
            this.leaveButton.setOnClickListener(new LeaveTimeClickListener(this));
        }
        if (this.saveButton != null) {
            this.saveButton.setOnClickListener(new ApplyClickListener(this));
        }
        if (this.deleteButton != null) {
            this.deleteButton.setOnClickListener(new DeleteClickListener2(this));
        }
        if (this.checkOutButton != null) {
            this.checkOutButton.setOnClickListener(new CheckOutClickListener(this));
        }
    }

    /**
     * Recomputes all summary texts and button states from the reminder; the pick listeners call
     * this after each change.
     */
    final void refreshSummaries() {
        int deleteVisibility = View.VISIBLE;
        if (this.boardButton != null) {
            this.boardButton.setSummaryText(formatMinutes(getBoardMinutes()));
        }
        if (this.changeButton != null) {
            this.changeButton.setSummaryText(formatMinutes(getChangeMinutes()));
        }
        if (this.leaveButton != null) {
            this.leaveButton.setSummaryText(formatMinutes(getLeaveMinutes()));
        }
        if (this.saveButton != null) {
            // Save starts disabled and is enabled only if a shown option has minutes above 0; for
            // example board 0 and change 10 enables it.
            this.saveButton.setEnabled(false);
            if ((this.boardButton != null && getBoardMinutes() > 0) || ((this.changeButton != null && getChangeMinutes() > 0) || ((this.leaveButton != null && getLeaveMinutes() > 0) || (this.checkOutButton != null && getCheckOutMinutes() > 0)))) {
                this.saveButton.setEnabled(true);
            }
        }
        if (this.deleteButton != null) {
            // Delete is hidden for a new reminder.
            if (this.isNew) {
                deleteVisibility = View.GONE;
            }
            this.deleteButton.setVisibility(deleteVisibility);
        }
        if (this.checkOutButton != null) {
            this.checkOutButton.setSummaryText(formatMinutes(getCheckOutMinutes()));
        }
    }

    /**
     * 0 gives the disabled label; any other value, negative included, uses the minutes-before
     * format, so 10 gives that text with 10.
     */
    private String formatMinutes(int minutes) {
        if (minutes == 0) {
            return getString(R.string.haf_push_reminder_disabled);
        }
        return getString(R.string.haf_push_reminder_x_min_before, Integer.valueOf(minutes));
    }

    /**
     * Shows the parent again, passing this screen as the one being left.
     */
    final void goBack() {
        this.talnolorContext.getApp().showScreen(this.parentScreen, this, 9);
    }

    final void saveReminder() {
        // Nothing is written when all four times are 0, so an all-off reminder is not saved here.
        if (getBoardMinutes() > 0 || getChangeMinutes() > 0 || getLeaveMinutes() > 0 || getCheckOutMinutes() > 0) {
            // An active connection alert becomes a connection reminder once it carries a reminder
            // time.
            if (this.reminder.getType() == SubscriptionType.ACTIVE_CONNECTION_ALERT) {
                this.reminder.setType(SubscriptionType.CONNECTION_REMINDER);
            }
            // The last argument passes whether push is enabled according to ChannelStorage2.
            PushSubscriptionRepository.getInstance(getContext()).save(this.reminder, true, true, ChannelStorage2.isPushEnabled(getContext()));
        }
    }

    final void deleteReminder() {
        PushSubscriptionRepository.getInstance(getContext()).remove(this.reminder);
    }

    /**
     * Labels come from the same array the pick listener later reads, so the picked row index
     * selects the matching minute value.
     */
    final void showMinutePicker(int arrayId, int titleId, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(getContext()).setTitle(titleId).setItems(loadMinuteLabels(arrayId), listener).show();
    }

    /**
     * Builds one label per array entry in order; for example {0, 5} gives the disabled label, then
     * the five-minutes-before label.
     */
    private String[] loadMinuteLabels(int arrayId) {
        int[] minuteValues = getContext().getResources().getIntArray(arrayId);
        String[] labels = new String[minuteValues.length];
        for (int i = 0; i < minuteValues.length; i++) {
            if (minuteValues[i] == 0) {
                labels[i] = getContext().getResources().getString(R.string.haf_push_reminder_disabled);
            } else {
                labels[i] = getContext().getResources().getString(R.string.haf_push_reminder_x_min_before, Integer.valueOf(minuteValues[i]));
            }
        }
        return labels;
    }

    /**
     * Same rule as setBoardMinutes: enabled exactly when the minutes are above 0.
     */
    final void setCheckOutMinutes(int minutes) {
        this.reminder.setCheckOutEnabled(minutes > 0);
        this.reminder.setCheckOutMinutes(minutes);
    }

    private int getCheckOutMinutes() {
        return this.reminder.getCheckOutMinutes();
    }
}
