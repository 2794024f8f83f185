/*
 * Shows one checkbox per push channel for a Channel2 and, on save, hands the boxes to
 * ChannelSaveClickListener, which writes the selection and returns to the parent screen.
 * PushSubscriptionUtils builds the boxes into the layout's container and fills checkBoxes, which
 * the listener later reads; the save button is passed along to it as well.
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

import java.util.List;
import java.util.Vector;

public class ChannelSelectionScreen extends TalnolorFragment {

    // region fields
    TalnolorFragment parentScreen;
    Channel2 channel;
    /**
     * Shared with ChannelSaveClickListener by field access; it is filled only during the first
     * onCreateView, so saving reads the boxes added then.
     */
    Vector<CheckBox> checkBoxes;
    private ViewGroup container;
    private Button saveButton;
    // endregion

    // region constructor
    @SuppressWarnings("WeakerAccess")
    public ChannelSelectionScreen(AppEnvironment appEnvironment, TalnolorFragment parentScreen, Channel2 channel) {
        super(appEnvironment);
        this.parentScreen = parentScreen;
        this.channel = channel;

        this.checkBoxes = new Vector<>();

        setTitle(talnolorContext.getContext().getString(R.string.haf_push_channels));

        ActionPage menuClickListener = new ActionPage(appEnvironment, this, this.parentScreen);
        setMenuListener(menuClickListener);
    }
    // endregion

    // region lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once and reused on later calls, so checkboxes are never added
        // twice to the same vector.
        if (this.container == null) {
            this.container = (ViewGroup) inflater.inflate(R.layout.haf_screen_checkboxes, container, false);

            this.saveButton = (Button)this.container.findViewById(R.id.accept_button);
            this.saveButton.setVisibility(View.VISIBLE);
            this.saveButton.setText(R.string.haf_accept);
            TextView header = (TextView) this.container.findViewById(R.id.checkboxes_header_text);
            header.setText(getContext().getResources().getString(R.string.haf_push_channels_description));
            LinearLayout checkboxContainer = (LinearLayout) this.container.findViewById(R.id.checkboxes_container);
            PushSubscriptionUtils.addChannelCheckboxes(talnolorContext.getContext(), checkboxContainer, this.channel, checkBoxes, saveButton);

            // When the app config has push channels, the button starts disabled if the channel has
            // no selected push channel ids: an empty list gives size 0 and a disabled button.
            if (AppConfig.getInstance().hasPushChannels()) {
                List<String> selectedChannelIds = this.channel.getPushChannels();
                this.saveButton.setEnabled(selectedChannelIds.size() > 0);
            }

            setupSaveButton();
        }

        return this.container;
    }
    // endregion

    // region setup
    private void setupSaveButton() {
        this.saveButton.setOnClickListener(new ChannelSaveClickListener(this));
    }
    // endregion

    // region ui state
    @Override
    public boolean shouldHideTitle() {
        return true;
    }
    // endregion
}
