/*
 * Feeds home tiles into a RecyclerView, choosing for each position one of three adapter delegates
 * or a generic title-and-text row. getItemViewType asks the delegates in list order and returns
 * the index of the first that claims the tile, so a view type is a delegate index, and the
 * fallback type 3 sits just past them. onCreateViewHolder and onBindViewHolder route on the same
 * index test. Generic rows get a click listener picked by tile type, mostly from static getters on
 * HomeViewImpl. setTiles does not notify the RecyclerView, while clearTiles does.
 */
package co.tallato.MVP.View.home.rec_view;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.home.tile_delegates.ActiveTicketTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.AvailablePassTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.NextDepartureTileDelegate;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tiles. The active ticket, available tickets and next departure tiles have their own
 * delegates; every other tile shows its title and text and opens what its type names.
 */
public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ACTIVE_TICKET = 0;
    private static final int VIEW_TYPE_AVAILABLE_PASS = 1;
    private static final int VIEW_TYPE_NEXT_DEPARTURE = 2;
    /**
     * Equals delegates.size(), so every "viewType < delegates.size()" test sends this type to the
     * generic row path.
     */
    private static final int VIEW_TYPE_TILE = 3;

    private final List<Tile> tiles = new ArrayList<>();
    private final List<AbsAdapterDelegate<List<Tile>>> delegates = new ArrayList<>();

    public MainAdapter() {
        // The list index of each delegate is its view type.
        delegates.add(new ActiveTicketTileDelegate(VIEW_TYPE_ACTIVE_TICKET));
        delegates.add(new AvailablePassTileDelegate(VIEW_TYPE_AVAILABLE_PASS));
        delegates.add(new NextDepartureTileDelegate(VIEW_TYPE_NEXT_DEPARTURE));
    }

    public void setTiles(ArrayList<Tile> newTiles) {
        tiles.clear();
        if (newTiles != null) {
            tiles.addAll(newTiles);
        }
    }

    public void clearTiles() {
        tiles.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The first delegate that claims the tile wins; a tile typed "available_passes" returns 1.
        for (int viewType = 0; viewType < delegates.size(); viewType++) {
            if (delegates.get(viewType).isForViewType(tiles, position)) {
                return viewType;
            }
        }
        // A tile no delegate claims, such as one typed "buy", gets type 3 and the generic row.
        return VIEW_TYPE_TILE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegate types are list indexes, so this both tests and selects the delegate.
        if (viewType < delegates.size()) {
            return delegates.get(viewType).onCreateViewHolder(parent);
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the position so binding matches how the holder was created.
        int viewType = getItemViewType(position);
        if (viewType < delegates.size()) {
            delegates.get(viewType).onBindViewHolder(tiles, position, holder);
        } else {
            // The cast holds because every type 3 holder is built as a ViewHolder in
            // onCreateViewHolder.
            bindTile((ViewHolder) holder, tiles.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return tiles.size();
    }

    private void bindTile(ViewHolder holder, final Tile tile) {
        holder.tileTitle.setText(tile.getTitle());
        holder.tileInfo.setText(tile.getBody());
        // Generic rows always hide the travel area, since a recycled holder may still show it from
        // an earlier bind.
        holder.tileTravelArea.setVisibility(View.GONE);
        // Set on every bind, even to null, so a recycled row never keeps the previous tile's
        // listener.
        holder.itemView.setOnClickListener(getOnClickListener(tile));
    }

    /**
     * The listener the home screen set for the tile's type. A buy tile opens the buy screen, and a
     * tile of another type opens its link, if it has one.
     */
    private View.OnClickListener getOnClickListener(final Tile tile) {
        // A null type becomes "" so the string switch cannot throw, and lowercasing matches any
        // case; "Route_Map" selects the route map listener.
        String type = tile.getType() == null ? "" : tile.getType().toLowerCase();
        switch (type) {
            case "buy":
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looked up at click time; if no buy fragment is available, the click does
                        // nothing.
                        Fragment buyTileFragment = HomeViewImpl.getBuyTileFragment();
                        if (buyTileFragment != null) {
                            MasterActivity.switchFragmentsWithBackStack(R.id.container, buyTileFragment, true);
                        }
                    }
                };
            case "schedules":
                // Listeners from HomeViewImpl are returned as they are and shared by all tiles of
                // that type.
                return HomeViewImpl.getSchedulesTileOnClickListener();
            case "route_map":
                return HomeViewImpl.getRouteMapsTileOnClickListener();
            case "trip_planner":
                return HomeViewImpl.getTripPlannerTileOnClickListener();
            case "special_events":
                return HomeViewImpl.getSpecialEventTileOnClickListener();
            case "bus_locator":
                return HomeViewImpl.getBusLocatorTileOnClickListener();
            default:
                // A tile with an unknown type and no link gets a null listener.
                if (TextUtils.isEmpty(tile.getLink())) {
                    return null;
                }
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link is read from the tile when clicked and opened with ACTION_VIEW
                        // by whatever handles that URI.
                        v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tile.getLink())));
                    }
                };
        }
    }
}
