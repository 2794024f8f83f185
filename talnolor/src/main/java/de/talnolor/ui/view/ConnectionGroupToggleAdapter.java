/*
 * RecyclerView adapter that shows one toggle per connection group. It pairs each configuration
 * with its connection registry in two parallel lists kept at equal length and matching index.
 * updateGroup replaces or appends a pair under the adapter lock and posts a refresh to the main
 * looper. The selected id lives in SettingsStore. Taps reach setSelectedId or the toggle layout
 * through ConnectionGroupClickListener, and ConnectionGroupSelectionUpdater then repaints the
 * selection of bound views. onCreateViewHolder dereferences toggleLayout, so setToggleLayout must
 * come before any views are created.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.app.SettingsStore;
import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.utils.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectionGroupToggleAdapter extends RecyclerView.Adapter<ConnectionGroupViewHolder> {

    SettingsStore selectionManager;
    private final Context context;
    private List<ConnectionGroupConfiguration> configurations;
    private List<ConnectionDataRegistry> connections;
    /**
     * Maps a group id to the view most recently bound for it, so selection can be updated without
     * rebinding.
     */
    Map<String, ConnectionGroupToggleView> toggleViews;
    ConnectionGroupToggleLayout toggleLayout;

    public ConnectionGroupToggleAdapter(Context context) {
        configurations = new ArrayList<>();
        connections = new ArrayList<>();
        toggleViews = new HashMap<>();

        this.context = context;
        selectionManager = SettingsStore.getInstance();
        // Loads the persisted selection up front, so the first binds already show it.
        selectionManager.loadSelectedGroupId();
    }

    @Override
    public ConnectionGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ConnectionGroupToggleView toggleView = (ConnectionGroupToggleView) LayoutInflater.from(context).inflate(R.layout.haf_connection_group_toggle_view, parent, false);
        // The toggle layout's icon-over-text setting chooses vertical or horizontal orientation.
        toggleView.setOrientation(toggleLayout.isIconOverText() ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        return new ConnectionGroupViewHolder(this, toggleView);
    }

    @Override
    public synchronized void onBindViewHolder(ConnectionGroupViewHolder holder, int position) {
        ConnectionGroupConfiguration configuration = configurations.get(position);
        // A new listener per bind captures the configuration at this position.
        holder.toggleView.setOnClickListener(new ConnectionGroupClickListener(this, configuration));
        holder.toggleView.setGroup(configuration, connections.get(position));
        holder.toggleView.setSelected(configuration.getId().equals(selectionManager.getSelectedGroupId()));
        toggleViews.put(configuration.getId(), holder.toggleView);
        holder.toggleView.setSelectedColumnIndex(position);
    }

    public String getSelectedId() {
        return selectionManager.getSelectedGroupId();
    }

    @Override
    public int getItemCount() {
        return configurations.size();
    }

    public void setToggleLayout(ConnectionGroupToggleLayout toggleLayout) {
        this.toggleLayout = toggleLayout;
    }

    /**
     * Update or add a ConnectionDataRegistry for a ConnectionGroupConfiguration.
     *
     * @param configuration the connection group configuration to use
     * @param connection    the connection to visualize for the given group
     */
    public synchronized void updateGroup(ConnectionGroupConfiguration configuration, ConnectionDataRegistry connection) {
        boolean isNewElement = true;
        // Matches by id. A known id is replaced in place in both lists, which keeps the order; an
        // unknown id is appended to the end of both.
        for (int i = 0; i < configurations.size(); i++) {
            if (configurations.get(i).getId().equals(configuration.getId())) {
                configurations.set(i, configuration);
                connections.set(i, connection);
                isNewElement = false;
                break;
            }
        }
        if (isNewElement) {
            configurations.add(configuration);
            connections.add(connection);
        }
        // Posted to the main looper, because callers may be off the main thread and RecyclerView
        // change notifications must run on it.
        new Handler(Looper.getMainLooper()).post(new ConnectionGroupNotifier(this));

    }

    public void setSelectedId(String id) {
        // Persists the new id first, so the updater reads it when it runs on the main thread.
        selectionManager.setSelectedGroupId(id);
        AppHelper.runOnMainThread(new ConnectionGroupSelectionUpdater(this));
    }

}
