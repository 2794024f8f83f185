/*
 * List adapter that shows one row per offline tile set, titled with its localized name. The map
 * item listener looks the tapped set up by position.
 */
package de.talnolor.ui.location.lines;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.maps.overlays.OfflineTileSet;
import de.talnolor.ui.adapter.CustomListAdapter;

import java.util.List;

public class NetworkListAdapter extends CustomListAdapter {
    private List<OfflineTileSet> networks;
    private final Context context;

    public NetworkListAdapter(Context context, List<OfflineTileSet> networks) {
        this.context = context;
        this.networks = networks;
    }

    @Override
    public int getItemCount() {
        return networks.size();
    }

    @Override
    @Nullable
    public View getEmptyView(ViewGroup parent) {
        // No placeholder is offered. The fragment only creates this adapter when at least one
        // network exists.
        return null;
    }

    @Override
    public View getItemView(int position, ViewGroup parent) {
        // Each call inflates a new row. Rows are not recycled.
        LayoutInflater inflater = LayoutInflater.from(context);

        View layout = inflater.inflate(R.layout.haf_view_location_map, parent, false);
        TextView titleView = (TextView) layout.findViewById(R.id.text_network_title);
        titleView.setText(networks.get(position).getLocalizedName());
        return layout;
    }

    public OfflineTileSet getNetwork(int position) {
        // Out-of-range positions return null instead of throwing. For example, with two networks,
        // position 2 gives null.
        return position < 0 || position >= networks.size() ? null : networks.get(position);
    }
}
