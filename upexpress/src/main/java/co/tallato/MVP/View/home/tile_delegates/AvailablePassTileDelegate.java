/*
 * Draws the tile of type "available_passes" in the home list with the shared tile layout, its own
 * image and colours. The title falls back to a string resource when the tile's title is empty. The
 * text prefers a trip name read from injected SharedPreferences over the tile body. The click
 * listener is fetched from HomeViewImpl on each bind.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.R;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

import javax.inject.Inject;

/**
 * The available tickets tile. It names the trip of the last purchase and opens the tickets.
 */
public class AvailablePassTileDelegate extends AbsAdapterDelegate<List<Tile>> {

    /**
     * The server's tile type for this tile.
     */
    public static final String TYPE = "available_passes";

    @Inject
    SharedPreferences sharedPreferences;

    public AvailablePassTileDelegate(int viewType) {
        super(viewType);
        // Injection fills sharedPreferences; the field is read only while binding, and a null
        // value makes binding fall back to the tile body.
        App.inject(this);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> tiles, int position) {
        // Case-insensitive, so "Available_Passes" matches, and a null tile type gives false.
        return TYPE.equalsIgnoreCase(tiles.get(position).getType());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Tile> tiles, int position, @NonNull RecyclerView.ViewHolder holder) {
        ViewHolder tileHolder = (ViewHolder) holder;
        Tile tile = tiles.get(position);

        tileHolder.tileTitle.setText(TextUtils.isEmpty(tile.getTitle())
                ? tileHolder.itemView.getContext().getString(R.string.available_pass_tile_title) : tile.getTitle());
        // The trip of the last purchase, saved when the order went through.
        String eventName = sharedPreferences != null ? sharedPreferences.getString("eventNameSharedPref", null) : null;
        // If no name is stored or it is empty, the tile body is shown instead.
        tileHolder.tileInfo.setText(!TextUtils.isEmpty(eventName) ? eventName : tile.getBody());
        tileHolder.tileImage.setImageResource(R.drawable.logo_tickets_stars_white);
        tileHolder.tileImageBg.setBackgroundColor(tileHolder.itemView.getResources().getColor(R.color.available_pass_tile_img_bg));
        tileHolder.tileTitle.setBackgroundColor(tileHolder.itemView.getResources().getColor(R.color.available_pass_tile_title_bg));
        // Reset on every bind, so a recycled holder gets this tile's listener.
        tileHolder.itemView.setOnClickListener(HomeViewImpl.getAvailableTileOnClickListener());
    }
}
