package de.talnolor.home.homescreen;

import android.view.View;

/**
 * A tap on the favourite connection card opens the planner with its request.
 */
class OpenDetailsListener implements View.OnClickListener {
    final FavoriteConnectionFragment fragment;

    OpenDetailsListener(FavoriteConnectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openConnectionDetails();
    }
}
