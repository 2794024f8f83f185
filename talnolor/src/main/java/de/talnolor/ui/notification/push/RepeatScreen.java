/*
 * Shows one checkbox per weekday for a subscription, under a header built from its start date, end
 * date and repeat count. The view and checkboxes are created on the first onCreateView only; the
 * accept listener then turns the ticks into weekdays on the subscription and returns to
 * parentScreen. The subscription is the same object the opening screen holds, so accepted weekdays
 * are visible there without copying.
 */
package de.talnolor.ui.notification.push;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Channel2;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.ActionPage;
import de.talnolor.utils.DateFormatStyle;
import de.talnolor.utils.TalnolorTextFormatter;

import java.util.Vector;

/**
 * Edits the weekdays on which a subscription repeats; changes reach the subscription only through
 * the accept button.
 */
public class RepeatScreen extends TalnolorFragment {
    private Button acceptButton;
    Channel2 subscription;
    /**
     * Filled only by addWeekdayCheckboxes during the first onCreateView, so it holds one set of
     * boxes per instance.
     */
    Vector<CheckBox> checkBoxes;
    /**
     * Used both as the menu's back target and as the screen shown after accept.
     */
    TalnolorFragment parentScreen;
    private ViewGroup rootView;

    public RepeatScreen(AppEnvironment env, TalnolorFragment parentScreen, Channel2 subscription) {
        super(env);
        this.parentScreen = parentScreen;
        this.subscription = subscription;
        this.checkBoxes = new Vector<>();
        setTitle(env.getContext().getResources().getString(R.string.haf_push_repeat));
        setMenuListener(new ActionPage(env, this, this.parentScreen));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once per instance, so returning to this screen reuses the same checkboxes and
        // keeps earlier ticks.
        if (this.rootView == null) {
            this.rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_checkboxes, container, false);
            // Used without a null check, so the layout must contain accept_button.
            this.acceptButton = (Button) this.rootView.findViewById(R.id.accept_button);
            this.acceptButton.setVisibility(View.VISIBLE);
            this.acceptButton.setText(R.string.haf_accept);
            ((TextView) this.rootView.findViewById(R.id.checkboxes_header_text)).setText(getContext().getString(R.string.haf_push_repeat_info, TalnolorTextFormatter.formatDateWithStyle(this.talnolorContext.getContext(), this.subscription.getStartDate(), true, DateFormatStyle.NORMAL), TalnolorTextFormatter.formatDateWithStyle(this.talnolorContext.getContext(), this.subscription.getEndDate(), true, DateFormatStyle.NORMAL), this.subscription.getRepeatCount()));
            LinearLayout checkboxContainer = (LinearLayout) this.rootView.findViewById(R.id.checkboxes_container);
            // Fills checkBoxes; AcceptRepeatListener reads them back from the same vector.
            PushSubscriptionUtils.addWeekdayCheckboxes(this.talnolorContext.getContext(), checkboxContainer, this.subscription, this.checkBoxes);
            // Bound only after the checkboxes exist, since the listener reads them.
            bindListeners();
        }
        return this.rootView;
    }

    private void bindListeners() {
        this.acceptButton.setOnClickListener(new AcceptRepeatListener(this));
    }

    @Override
    public boolean shouldHideTitle() {
        return true;
    }
}
