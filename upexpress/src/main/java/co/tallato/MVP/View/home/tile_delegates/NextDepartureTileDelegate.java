/*
 * Renders the next-departure tile in the home list. The delegate claims positions that hold a
 * NextDepartureTile and inflates the shared tile layout into a ViewHolder. On bind it fills in the
 * tile's title and data text, a bus logo and the local tile colors. Clicks go to a listener taken
 * from HomeViewImpl.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.MVP.View.home.tiles.NextDepartureTile;
import co.tallato.R;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class NextDepartureTileDelegate extends AbsAdapterDelegate<List<Tile>> {

    public NextDepartureTileDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> tiles, int position) {
        return tiles.get(position) instanceof NextDepartureTile;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Passing false leaves attaching the view to the RecyclerView, which adds the holder's
        // view itself.
        return new ViewHolder(LayoutInflater.from(App.getActivity()).inflate(R.layout.tile_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Tile> tiles, int position, @NonNull RecyclerView.ViewHolder holder) {
        ViewHolder tileHolder = (ViewHolder) holder;

        // The cast relies on isForViewType having matched a NextDepartureTile at this position.
        NextDepartureTile scheduleTile = (NextDepartureTile) tiles.get(position);

        tileHolder.tileTitle.setText(scheduleTile.getTitle());

        if("Union Pearson Express".equals("York")) {
            tileHolder.tileTitle.setContentDescription(scheduleTile.getTitle().replace("YRT", " Y R T "));
        }
        tileHolder.tileInfo.setText(scheduleTile.getTileData());
        tileHolder.tileImage.setImageResource(R.drawable.logo_bus_brown);
        // The image background and title colors are set on every bind, so a recycled holder takes
        // the local tile colors rather than those of a tile bound to it earlier.
        tileHolder.tileImageBg.setBackgroundColor(App.getActivity().getResources().getColor(R.color.local_tile_img_bg));
        tileHolder.tileTitle.setBackgroundColor(App.getActivity().getResources().getColor(R.color.local_tile_title_bg));

        //Set click listener
        tileHolder.itemView.setOnClickListener(HomeViewImpl.getNextDepartureTileOnClickListener());
    }
}
