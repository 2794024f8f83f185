/*
 * Edits one push subscription. The constructor loads the lead-time and delay option arrays and
 * sets the title. onCreateView inflates the layout once, then fillViews and setClickListeners fill
 * it from the subscription and AppConfig switches and wire it up. The listener and runnable
 * classes each get this screen and work through its package-private fields. setResumed refreshes
 * the repeat and channel summaries and the save button state each time the screen resumes.
 * saveSubscription copies inline checkbox state into the subscription, then hands it to
 * SavePushTask, with SubscribeResultHandler receiving the result. deleteSubscription unsubscribes
 * by the subscription id.
 */
package de.talnolor.ui.notification.push;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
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
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.net.CancelToken;
import de.talnolor.net.Cipher;
import de.talnolor.notification.push2.NotificationLoaderFactory;
import de.talnolor.notification.push2.SavePushTask;
import de.talnolor.notification.push2.SubscriptionCallback;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.utils.ActionPage;
import de.talnolor.utils.ViewUtils;

import java.util.Vector;

/**
 * Several fields are package-private rather than private because same-package classes reach into
 * them. For example, LeadTimeItemListener reads leadTimeButton, leadTimeTexts, leadTimeMinutes and
 * subscription through its screen reference, so narrowing them breaks those classes.
 */
public class PushSubscribeScreen extends TalnolorFragment {

    RepeatScreen repeatScreen;
    FlagsScreen flagsScreen;
    ChannelSelectionScreen channelScreen;
    /**
     * Holds the token of the most recent save only; each saveSubscription cancels it and replaces
     * it.
     */
    CancelToken pendingRequest;

    // ProgressBar
    ProgressDialog progressDialog;

    // Parent screen
    TalnolorFragment parentScreen;

    // Views/toolbar
    private ViewGroup rootView;
    private TextView descriptionText;
    private TextView subDescriptionText;
    private TextView leadTimeDescription;
    ComplexButton leadTimeButton;
    private TextView delayDescription;
    ComplexButton delayButton;
    private ComplexButton repeatButton;
    private ComplexButton typeButton;
    private ComplexButton channelButton;
    private LinearLayout weekdayContainer;
    private LinearLayout monitorFlagsContainer;
    private LinearLayout channelContainer;
    private LinearLayout acousticSignalContainer;
    private CheckBox acousticSignalCheckBox;
    private TextView importantInfoText;
    private TextView alarmHintText;
    Button saveButton;
    private Button deleteButton;
    /**
     * Filled only when weekdays are inline checkboxes, with index i as day i. readWeekdayChecks
     * reads the first seven, so it needs at least seven boxes here.
     */
    private Vector<CheckBox> weekdayBoxes;
    /**
     * Filled only when monitor flags are inline. Index i must match flag key i of the
     * subscription's monitor type for saveMonitorFlags.
     */
    private Vector<CheckBox> monitorFlagBoxes;

    // Data
    private boolean existingSubscription;
    /**
     * The text and minute arrays are parallel: leadTimeTexts[i] labels leadTimeMinutes[i], and the
     * same holds for delayTexts and delayMinutes. The item listener indexes both arrays of a pair
     * with the same row, so each pair must be equally long.
     */
    String[] leadTimeTexts;
    int[] leadTimeMinutes;
    String[] delayTexts;
    int[] delayMinutes;

    // Callback run after a successful save
    Runnable onFinished;

    // Current subscription
    Channel2 subscription;

    /**
     * Resources are read in the constructor, so getContext() must already be usable here. The
     * progress dialog is created later, on the UI thread.
     */
    public PushSubscribeScreen(AppEnvironment appEnvironment, Channel2 subscription, boolean existingSubscription,
            TalnolorFragment parentScreen, Runnable onFinished) {
        super(appEnvironment);

        this.subscription = subscription;
        this.existingSubscription = existingSubscription;
        this.onFinished = onFinished;
        this.parentScreen = parentScreen;

        // The vectors exist before any view does, because fillViews appends boxes to them and
        // saveSubscription reads them back.
        weekdayBoxes = new Vector<>();
        monitorFlagBoxes = new Vector<>();

        // init context free or context relevant and often used strings here
        leadTimeTexts = getContext().getResources().getStringArray(R.array.haf_push_lead_time_text_array);
        leadTimeMinutes = getContext().getResources().getIntArray(R.array.haf_push_lead_time_minutes_array);
        delayTexts = getContext().getResources().getStringArray(R.array.haf_push_delay_text_array);
        delayMinutes = getContext().getResources().getIntArray(R.array.haf_push_delay_minutes_array);

        // Journey monitoring (type 1) gets its own title. Every other type uses the generic
        // subscription title.
        if (subscription.getMonitorType() == 1) {
            setTitle(getContext().getString(R.string.hat_text_push_journey_alarm));
        }
        else {
            setTitle(getContext().getString(R.string.haf_pushsubs_cap));
        }

        initProgressDialog();

        setMenuListener(new ActionPage(appEnvironment, this, parentScreen));

    }

    /**
     * The view tree is built once and reused. On later calls the cached root is detached from its
     * previous parent, because Android refuses to add a view that already has one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // Passing false leaves the inflated tree unattached, so the fragment framework can add
            // the returned view to container itself.
            rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_push_subscribe, container, false);
            descriptionText = (TextView) rootView.findViewById(R.id.haf_push_subscribe_description);
            subDescriptionText = (TextView) rootView.findViewById(R.id.haf_push_subscribe_sub_description);
            leadTimeDescription = (TextView) rootView.findViewById(R.id.haf_push_subscribe_leadtime_description);
            leadTimeButton = (ComplexButton) rootView.findViewById(R.id.haf_push_subscribe_leadtime);
            delayDescription = (TextView) rootView.findViewById(R.id.haf_push_subscribe_delay_description);
            delayButton = (ComplexButton) rootView.findViewById(R.id.haf_push_subscribe_delay);
            repeatButton = (ComplexButton) rootView.findViewById(R.id.haf_push_subscribe_repeat);
            weekdayContainer = (LinearLayout) rootView.findViewById(R.id.weekday_checkboxes_container);
            monitorFlagsContainer = (LinearLayout) rootView.findViewById(R.id.type_checkboxes_container);
            typeButton = (ComplexButton) rootView.findViewById(R.id.haf_push_subscribe_type);
            channelButton = (ComplexButton) rootView.findViewById(R.id.haf_push_subscribe_channel);
            channelContainer = (LinearLayout) rootView.findViewById(R.id.channel_checkboxes_container);
            acousticSignalCheckBox = (CheckBox) rootView.findViewById(R.id.haf_push_acoustic_signal);
            acousticSignalContainer = (LinearLayout) rootView.findViewById(R.id.haf_push_acoustic_signal_container);
            importantInfoText = (TextView) rootView.findViewById(R.id.haf_push_subcribe_important_info);
            alarmHintText = (TextView) rootView.findViewById(R.id.haf_push_subcribe_alarm_hint);
            saveButton = (Button) rootView.findViewById(R.id.haf_push_interval_save);
            deleteButton = (Button) rootView.findViewById(R.id.haf_push_interval_delete);

            // All lookups, saveButton included, must come before fillViews. The inline flag and
            // channel checkboxes capture saveButton in their change listeners, and they would
            // capture null otherwise.
            fillViews();
            setClickListeners();
        }
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    /**
     * Each section's visibility follows an AppConfig switch. Sections that use inline checkboxes
     * append their boxes to vectors, and saveSubscription later reads those vectors under the same
     * switch and default.
     */
    private void fillViews() {

        ViewUtils.setVisible(descriptionText,
                AppConfig.getInstance().getBoolean("PUSH_SHOW_DESCRIPTION", false));
        ViewUtils.setVisible(subDescriptionText, subscription.getConnection() != null);
        if (subscription.getConnection() != null) {
            // The departure and arrival stop names are joined with " - " and passed as the format
            // argument of the string resource.
            String description = talnolorContext.getContext().getString(R.string.haf_connection_subscription_sub_negative,
                    subscription.getConnection().getDepartureStop().getLocation().getName() + " - "
                            + subscription.getConnection().getArrivalStop().getLocation().getName());
            subDescriptionText.setText(description);
        }

        // leadtime
        if (!AppConfig.getInstance().getBoolean("PUSH_NO_VORLAUF", false)) {
            // When PUSH_NO_VORLAUF is true, this block is skipped and the container keeps whatever
            // visibility the layout gives it.
            ViewUtils.setVisible(rootView.findViewById(R.id.haf_push_subscribe_leadtime_container), true);
            ViewUtils.setVisible(leadTimeDescription,
                    !AppConfig.getInstance().getBoolean("PUSH_NO_VORLAUF_INFO", false));
            ViewUtils.setVisible(leadTimeButton, true);

            // The last matching entry wins. With no match the button keeps its layout default
            // summary.
            int leadTimeIndex = -1;
            for (int i = 0; i < leadTimeMinutes.length; i++) {
                if (leadTimeMinutes[i] == subscription.getLeadTime()) {
                    leadTimeIndex = i;
                }
            }
            if (leadTimeIndex != -1) {
                leadTimeButton.setSummaryText(leadTimeTexts[leadTimeIndex]);
            }
        }

        // delay
        ViewUtils.setVisible(delayDescription,
                !AppConfig.getInstance().getBoolean("PUSH_NO_DELAY_INFO", false));
        // The delay uses the same search as the lead time: the last matching minute value wins,
        // and with no match the summary is left at the layout default. Only the delay's
        // description has a config switch; the delay button itself is never hidden here.
        int delayIndex = -1;
        for (int i = 0; i < delayMinutes.length; i++) {
            if (delayMinutes[i] == subscription.getDelay()) {
                delayIndex = i;
            }
        }
        if (delayIndex != -1) {
            delayButton.setSummaryText(delayTexts[delayIndex]);
        }

        // The default is true: weekdays are edited behind the repeat button. With false they are
        // shown inline as checkboxes and read back in saveSubscription.
        boolean weekdaysOnScreen = AppConfig.getInstance().getBoolean("PUSH_WEEKDAYS_ON_SUBSCREEN", true);
        ViewUtils.setVisible(repeatButton, weekdaysOnScreen);
        ViewUtils.setVisible(weekdayContainer, !weekdaysOnScreen);
        if (!weekdaysOnScreen) {
            // Monitor type 3 gets plain day names. Other types get names with per-day counts, and
            // days with a zero count are disabled.
            PushSubscriptionUtils.addWeekdayCheckboxes(talnolorContext.getContext(), weekdayContainer, subscription, weekdayBoxes);
        }

        // When the lookup finds no checkbox, neither the box nor its container is touched, and
        // saveSubscription likewise leaves the sound setting alone.
        if (acousticSignalCheckBox != null) {
            acousticSignalCheckBox.setChecked(!subscription.isSoundDisabled());
            // togglable attributes
            boolean hasAcousticSignal = AppConfig.getInstance().getBoolean("PUSH_SOUND_ITEM", false);
            ViewUtils.setVisible(acousticSignalContainer, hasAcousticSignal);
        }

        // flags
        boolean hasType = PushSubscriptionUtils.hasMonitorFlags(talnolorContext.getContext(), subscription.getMonitorType());
        // hasType is true only for monitor types 1, 2 and 3, and then only when their key resource
        // array is non-empty.
        ViewUtils.setVisible(rootView.findViewById(R.id.haf_push_subscribe_type_container), hasType);
        // The monitor flag section is shown only when this monitor type defines flag keys. With
        // the default false setting the flags are inline checkboxes.
        if (hasType) {
            boolean monitorFlagsOnScreen = AppConfig.getInstance().getBoolean("PUSH_MONITORFLAGS_ON_SUBSCREEN", false);
            ViewUtils.setVisible(typeButton, monitorFlagsOnScreen);
            ViewUtils.setVisible(monitorFlagsContainer, !monitorFlagsOnScreen);
            if (!monitorFlagsOnScreen) {
                // The header TextView is looked up inside the flags container, not in the whole
                // root view.
                TextView typeHeader = (TextView) monitorFlagsContainer.findViewById(R.id.checkboxes_header_text);
                typeHeader.setText(getContext().getResources().getString(R.string.haf_push_monitorflags_description));
                // saveButton is passed so that, when push flags are enabled, every toggle
                // re-checks whether any flag box is ticked and enables or disables saving
                // accordingly.
                PushSubscriptionUtils.addMonitorFlagCheckboxes(talnolorContext.getContext(), monitorFlagsContainer, subscription,
                        monitorFlagBoxes, saveButton);
            }
        }

        if (AppConfig.getInstance().isPushEnableChannelManagement()) {
            ViewUtils.setVisible(rootView.findViewById(R.id.haf_push_subscribe_channel_container), true);

            // The default is true: channels are picked behind the channel button. With false they
            // are inline checkboxes.
            boolean channelsOnScreen = AppConfig.getInstance().getBoolean("PUSH_CHANNELS_ON_SUBSCREEN", true);
            ViewUtils.setVisible(channelButton, channelsOnScreen);
            ViewUtils.setVisible(channelContainer, !channelsOnScreen);
            if (!channelsOnScreen) {
                // This vector is fresh and is held only by the boxes' change listeners, which use
                // it to enable saving when any channel is ticked. The screen keeps no field for
                // it.
                PushSubscriptionUtils.addChannelCheckboxes(talnolorContext.getContext(), channelContainer, subscription,
                        new Vector<CheckBox>(), saveButton);
            }
        }

        // important info message
        ViewUtils.setVisible(importantInfoText,
                !TextUtils.isEmpty(getContext().getString(R.string.haf_push_important_info)));

        // alarm hint message
        ViewUtils.setVisible(alarmHintText,
                !TextUtils.isEmpty(getContext().getString(R.string.haf_push_alarm_hint)));

        ViewUtils.setVisible(deleteButton, !existingSubscription);
    }

    /**
     * This is called only from onCreateView after the views are looked up, so none of the buttons
     * is null here.
     */
    private void setClickListeners() {
        // Each listener receives this screen. The lead-time listener, for example, leads to an
        // item listener that writes the chosen minutes into subscription and the matching text
        // into leadTimeButton.
        leadTimeButton.setOnClickListener(new LeadTimeClickListener(this));
        delayButton.setOnClickListener(new DelayClickListener(this));
        repeatButton.setOnClickListener(new OpenRepeatScreenListener(this));
        typeButton.setOnClickListener(new OpenFlagsScreenListener(this));
        channelButton.setOnClickListener(new OpenAlertScreenListener(this));

        deleteButton.setOnClickListener(new ActionYListener(this));
        saveButton.setOnClickListener(new ActionXListener(this));
    }

    @Override
    public void setResumed() {
        // The summaries are recomputed from subscription on every resume, so any change to its
        // weekdays or channel ids since the last resume becomes visible.
        super.setResumed();

        // repeat summary
        PushSubscriptionUtils.updateRepeatSummary(talnolorContext.getContext(), subscription, repeatButton);

        // When both push flags and push channels are enabled, the channel rule runs last and
        // decides the save button's state.
        if (AppConfig.getInstance().hasPushFlags() && PushSubscriptionUtils
                .hasMonitorFlags(talnolorContext.getContext(), subscription.getMonitorType())) {
            // Example: for a monitor type with keys but none set on the subscription, saving is
            // disabled until a flag is set.
            saveButton.setEnabled(PushSubscriptionUtils.hasAnyMonitorFlagSet(talnolorContext.getContext(), subscription));
        }
        PushSubscriptionUtils.updateChannelSummary(talnolorContext.getContext(), subscription, channelButton);
        if (AppConfig.getInstance().hasPushChannels()) {
            // Even if the flag rule above enabled saving, an empty channel id list disables it
            // again here when push channels are enabled.
            saveButton.setEnabled(subscription.getChannelIds().size() > 0);
        }

    }

    /**
     * Any earlier save still running is cancelled first. pendingRequest then always refers to the
     * latest save, which the progress cancel listener aborts.
     */
    final void saveSubscription() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        pendingRequest = Cipher.create(getContext());

        // The task is built with the new token, so cancelling pendingRequest later targets this
        // save.
        SavePushTask saveTask = new SavePushTask(getContext(), pendingRequest);

        // update weekdays in subscription
        if (!AppConfig.getInstance().getBoolean("PUSH_WEEKDAYS_ON_SUBSCREEN", true)) {
            // The condition and its default of true mirror fillViews, so the boxes are read only
            // when they were created.
            subscription.setWeekdayChecks(PushSubscriptionUtils.readWeekdayChecks(weekdayBoxes));
        }

        // update type in subscription
        if (!AppConfig.getInstance().getBoolean("PUSH_MONITORFLAGS_ON_SUBSCREEN", false)) {
            // The condition and default mirror fillViews. For a monitor type without keys, both
            // the vector and the key list are empty, and nothing is written.
            PushSubscriptionUtils.saveMonitorFlags(talnolorContext.getContext(), subscription, monitorFlagBoxes);
        }

        // add optional acoustic signal
        if (acousticSignalCheckBox != null) {
            // The checkbox means "sound on", so the stored flag is its inverse.
            subscription.setSoundDisabled(!acousticSignalCheckBox.isChecked());
        }
        // The task reports through the handler, which posts all UI work to the UI thread.
        saveTask.savePush(subscription, createSubscribeCallback());
    }

    /**
     * Deletes the push subscription.
     */
    final void deleteSubscription() {
        // The token is local and never stored in pendingRequest. It goes to both the cancel
        // listener and the loader, and a running save keeps its own token.
        CancelToken cancelToken = Cipher.create(getContext());

        // This dialog is a new local object, separate from the progressDialog field, and is handed
        // to DeleteDialogHolder.
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setOnCancelListener(new CancelTaskListener(this, cancelToken));

        NotificationLoaderFactory.create(getContext(), cancelToken)
                .unsubscribe(subscription.getId(), new DeleteDialogHolder(this, progressDialog));
    }

    private SubscriptionCallback createSubscribeCallback() {
        return new SubscribeResultHandler(this);
    }

    @Override
    public boolean shouldHideTitle() {
        return true;
    }

    /**
     * Errors for a screen no longer on top are dropped silently.
     */
    void showError(String message) {
        // The check compares object identity with the app's active screen.
        if (this != talnolorContext.getApp().getActiveScreen(false)) {
            // screen is not top screen
            return;
        }

        // The cancel button has a null listener, which on Android simply dismisses the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.haf_error_push)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Initializes the progress dialog.
     */
    private void initProgressDialog() {
        // The runnable receives this screen and runs on the UI thread, whichever thread the
        // constructor was called from.
        runOnUiThread(new ProgressCreateRunnable(this));
    }
}
