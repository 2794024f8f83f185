/*
 * Holds the child views of one suggestion row and the owning adapter; the constructor sets only
 * the adapter, so every view field starts as null.
 */
package de.talnolor.android;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.ui.view.LocationProductsView;

class SuggestionViewHolder {
    ImageView imageIcon;
    ImageView productIcon;
    ImageButton actionButton;
    TextView titleText;
    TextView subtitleText;
    ImageView statusIcon;
    View container;
    LocationProductsView productsView;
    final LocationSearchAdapter owner;

    SuggestionViewHolder(LocationSearchAdapter adapter) {
        this.owner = adapter;
    }
}
