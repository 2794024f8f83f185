package co.tallato.MVP.View.home.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;

/**
 * Class Holder for views of a single Tile
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Each id must exist in the inflated tile layout. Binding fails in the constructor if a view
     * is missing or has another type.
     */
    @BindView(R.id.tileTitle) public TextView tileTitle;
    @BindView(R.id.tileInfo) public TextView tileInfo;
    @BindView(R.id.tileTravelArea) public TextView tileTravelArea;
    @BindView(R.id.tileImage) public ImageView tileImage;
    @BindView(R.id.tileImageBg) public LinearLayout tileImageBg;

    /**
     * Holder standard holder Binds the views from ButterKnife
     * @param itemView the tile's root view
     */
    public ViewHolder(View itemView) {
        super(itemView);
        // Fills the five fields above from this tile's root view, so they are non-null once the
        // constructor returns.
        ButterKnife.bind(this, itemView);
    }
}
