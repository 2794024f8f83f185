/*
 * Lists the stored alert channels in a RecyclerView through PushChannelAdapter, leaving out the
 * channel stored under the registrar's user id. That channel's name is shown in an edit field next
 * to a save button. The constructor loads the channels and builds the adapter before any view
 * exists. onCreateView then inflates the layout once, attaches the adapter and wires
 * SaveChannelClickListener, while PushChannelListener handles the menu.
 */
package de.talnolor.ui.notification.push;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.AlertChannel;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.notification.registration.PushRegistrar;
import de.talnolor.notification.storage.ChannelStorage;
import de.talnolor.ui.notification.adapter.PushChannelAdapter;
import de.talnolor.ui.notification.viewmodel.PushChannelViewModel;
import de.talnolor.ui.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PushChannelsScreen extends TalnolorFragment {

    // region fields
    TalnolorFragment parentScreen;
    /**
     * Non-null after the first onCreateView; it marks the layout as built so later calls reuse it.
     */
    ViewGroup container;
    private RecyclerView channelList;
    private PushChannelAdapter adapter;
    EditText ownChannelEdit;
    private Button saveButton;
    private List<AlertChannel> subscriptions;
    private AlertChannel selectedSubscription;
    // endregion

    // region constructor
    @SuppressWarnings("WeakerAccess")
    public PushChannelsScreen(AppEnvironment appEnvironment, TalnolorFragment parentScreen) {
        super(appEnvironment);
        this.parentScreen = parentScreen;

        loadChannels(appEnvironment.getContext());

        PushChannelListener menuClickListener = new PushChannelListener(this, parentScreen);
        setMenuListener(menuClickListener);
    }
    // endregion

    // region lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.container == null) {
            this.container = (ViewGroup) inflater.inflate(R.layout.haf_screen_push_channels, container, false);

            this.channelList = (RecyclerView)this.container.findViewById(R.id.haf_push_recyclerview_channels);
            this.ownChannelEdit = (EditText)this.container.findViewById(R.id.haf_push_edit_own_channel);
            this.saveButton = (Button)this.container.findViewById(R.id.haf_push_channels_save);

            // Each view lookup is null-checked, so a layout without the list, the edit field or
            // the save button just skips that part.
            if (this.channelList != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(talnolorContext.getContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                this.channelList.setLayoutManager(layoutManager);
                this.channelList.addItemDecoration(new DividerItemDecoration(talnolorContext.getContext(), R.drawable.haf_divider_indent_big));
                this.channelList.setAdapter(adapter);
            }

            if (this.ownChannelEdit != null) {
                // Without a channel for the user id, the field shows the unknown placeholder text
                // instead of a name.
                this.ownChannelEdit.setText(selectedSubscription != null ? selectedSubscription.getName() : getString(R.string.haf_unknown));
            }
            if (this.saveButton != null) {
                this.saveButton.setOnClickListener(new SaveChannelClickListener(this));
            }
        }

        return this.container;
    }
    // endregion

    // region setup
    private void loadChannels(Context context) {
        this.subscriptions = ChannelStorage.getAllChannels(context);
        // Looks up the channel for the registrar's user id; it is left out of the list below and
        // its name fills the edit field.
        this.selectedSubscription = ChannelStorage.getChannel(PushRegistrar.instance().getUserId(getContext()));

        List<PushChannelViewModel> channelList = new ArrayList<>();
        for (AlertChannel channel: this.subscriptions) {
            // With no own channel every stored channel is listed; otherwise the one with the same
            // id is skipped, so stored ids a, b, c with own id b list a and c.
            if (this.selectedSubscription == null || !channel.getId().equals(this.selectedSubscription.getId())) {
                // The channel name fills both the first and the fourth argument, and the type
                // enum's name fills the second.
                channelList.add(new PushChannelViewModel(
                        channel.getName(),
                        channel.getType().name(),
                        channel.getAddress(),
                        channel.getName(),
                        channel.getId()));
            }
        }

        this.adapter = new PushChannelAdapter(context, channelList);
    }
    // endregion
}
