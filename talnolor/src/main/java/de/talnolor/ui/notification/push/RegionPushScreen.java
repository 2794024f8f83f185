/*
 * Screen where the user picks which alert channels a connection's push subscription covers. The
 * constructor builds one RegionPushSettings per stored channel, marked enabled if the connection
 * already lists the channel id and supported if the channel has no subscription types or includes
 * STATISTICS_REGION. The list shows these through an adapter, each item reporting check changes to
 * RegionCheckedListener, and the save button hands off to SaveChannelsListener. The view is
 * inflated once and reused.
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

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.AlertChannel;
import de.talnolor.data.Channel2;
import de.talnolor.data.PushDetailsType;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.notification.storage.ChannelStorage;
import de.talnolor.ui.notification.adapter.RegionPushSettingsAdapter;
import de.talnolor.ui.notification.viewmodel.RegionPushSettings;
import de.talnolor.ui.view.DividerItemDecoration;
import de.talnolor.utils.ActionPage;

import java.util.ArrayList;
import java.util.List;

public class RegionPushScreen extends TalnolorFragment {
    private RecyclerView channelList;
    Button saveButton;
    /**
     * Its selected channel ids seed the enabled states, and SaveChannelsListener later writes the
     * new ids into it.
     */
    Channel2 connection;
    Context context;
    TalnolorFragment parentScreen;
    RegionPushSettingsAdapter adapter;
    /**
     * Built by loadRegionSettings and read by the adapter and RegionCheckedListener.
     */
    List<RegionPushSettings> regionSettings;
    private ViewGroup rootView;

    public RegionPushScreen(AppEnvironment environment, TalnolorFragment parentScreen, Channel2 connection) {
        super(environment);
        this.context = environment.getContext();
        this.connection = connection;
        this.parentScreen = parentScreen;
        setMenuListener(new ActionPage(this.talnolorContext, this, this.parentScreen));
        setTitle(this.context.getString(R.string.haf_title_push_region_channels));
        // Runs before any view exists, so adapter is ready when onCreateView attaches it.
        loadRegionSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView == null) {
            this.rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_region_push_settings, container, false);
            this.channelList = (RecyclerView) this.rootView.findViewById(R.id.haf_push_recyclerview_channels);
            this.saveButton = (Button) this.rootView.findViewById(R.id.haf_push_channels_save);
            // Each view is null-checked; a missing one simply gets no listener or adapter.
            if (this.saveButton != null) {
                this.saveButton.setOnClickListener(new SaveChannelsListener(this));
            }
            if (this.channelList != null) {
                LinearLayoutManager manager = new LinearLayoutManager(this.talnolorContext.getContext());
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                this.channelList.setLayoutManager(manager);
                this.channelList.addItemDecoration(new DividerItemDecoration(this.talnolorContext.getContext(), R.drawable.haf_divider_indent_big));
                this.channelList.setAdapter(this.adapter);
            }
        }
        return this.rootView;
    }

    /**
     * Calling this again replaces regionSettings and adapter; a list already attached keeps
     * showing the adapter it was given.
     */
    public void loadRegionSettings() {
        boolean enabled;
        List<AlertChannel> alertChannels = ChannelStorage.getAllChannels(this.context);
        this.regionSettings = new ArrayList();
        for (AlertChannel channel : alertChannels) {
            // Example: a channel with an empty type list is supported; one listing only other
            // types is not, yet it is still listed.
            boolean supported = channel.getSubscriptionTypes().size() == 0 || channel.getSubscriptionTypes().contains(PushDetailsType.STATISTICS_REGION);
            if (this.connection.getSelectedChannelIds().contains(channel.getId())) {
                enabled = true;
            } else {
                enabled = false;
            }
            this.regionSettings.add(new RegionPushSettings(channel.getName(), channel.getId(), enabled, supported, new RegionCheckedListener(this)));
        }
        this.adapter = new RegionPushSettingsAdapter(this.context, this.regionSettings);
    }
}
