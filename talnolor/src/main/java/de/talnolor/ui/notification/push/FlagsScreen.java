/*
 * Screen for choosing the monitor flags of one push subscription. The view is built once:
 * addMonitorFlagCheckboxes fills a container with checkboxes, collects them in checkBoxes and is
 * also given the accept button. AcceptFlagsListener later reads checkBoxes, subscription and
 * parentScreen, which is why those fields are package-visible. The inflated root is kept and
 * returned again on later onCreateView calls.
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
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Channel2;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.ActionPage;

import java.util.Vector;

public class FlagsScreen extends TalnolorFragment {
    private Button acceptButton;
    Channel2 subscription;
    /**
     * Empty until the first onCreateView, when addMonitorFlagCheckboxes fills it.
     */
    Vector<CheckBox> checkBoxes;
    TalnolorFragment parentScreen;
    private ViewGroup rootView;

    public FlagsScreen(AppEnvironment env, TalnolorFragment parentScreen, Channel2 subscription) {
        super(env);
        this.parentScreen = parentScreen;
        this.subscription = subscription;
        this.checkBoxes = new Vector<>();
        setTitle(this.talnolorContext.getContext().getString(R.string.haf_push_monitorflags));
        setMenuListener(new ActionPage(env, this, this.parentScreen));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and adds checkboxes; later calls return the cached view, so
        // checkboxes are not added twice and keep their ticks.
        if (this.rootView == null) {
            this.rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_checkboxes, container, false);
            this.acceptButton = (Button) this.rootView.findViewById(R.id.accept_button);
            this.acceptButton.setVisibility(View.VISIBLE);
            this.acceptButton.setText(R.string.haf_accept);
            ((TextView) this.rootView.findViewById(R.id.checkboxes_header_text)).setText(getContext().getResources().getString(R.string.haf_push_monitorflags_description));
            LinearLayout checkboxContainer = (LinearLayout) this.rootView.findViewById(R.id.checkboxes_container);
            PushSubscriptionUtils.addMonitorFlagCheckboxes(this.talnolorContext.getContext(), checkboxContainer, this.subscription, this.checkBoxes, this.acceptButton);
            // With push flags configured, accept starts enabled only if the subscription already
            // has a monitor flag set; otherwise its enabled state is left as it is.
            if (AppConfig.getInstance().hasPushFlags()) {
                this.acceptButton.setEnabled(PushSubscriptionUtils.hasAnyMonitorFlagSet(this.talnolorContext.getContext(), this.subscription));
            }
            bindListeners();
        }
        return this.rootView;
    }

    private void bindListeners() {
        this.acceptButton.setOnClickListener(new AcceptFlagsListener(this));
    }

    @Override
    public boolean shouldHideTitle() {
        return true;
    }
}
