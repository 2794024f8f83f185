/*
 * Toggles a suggestion's favorite state when its star button is clicked. It reads the current
 * state from FavoriteManager, stores the inverse, and then has the adapter redraw that same
 * button. getView creates one listener for each row it binds.
 */
package de.talnolor.android;

import android.view.View;
import android.widget.ImageButton;

import de.talnolor.data.favorite.FavoriteManager;

class FavoriteClickListener implements View.OnClickListener {
  final LocationSearchAdapter adapter;
  private final ImageButton button;
  private final Suggestion item;

  public FavoriteClickListener(LocationSearchAdapter adapter, ImageButton button, Suggestion item) {
    this.adapter = adapter;
    this.button = button;
    this.item = item;
  }
  @Override
  public void onClick(View view) {
    boolean favorite = !FavoriteManager.isFavorite(this.item.location);
    FavoriteManager.setFavorite(this.item.location, favorite);
    this.adapter.updateFavoriteButton(this.button, this.item);
  }
}
