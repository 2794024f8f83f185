package de.talnolor.ui.view;

import android.view.View;

/**
 * Hears a view that is shown to or hidden from the user; as a search listener it hears the
 * button's two searches as these two states.
 */
public interface VisibilityChangeListener extends OnSearchListener {

    void onVisibilityChanged(View view, boolean isVisibleToUser);

    @Override
    default void onSearch(View button, boolean alternative) {
        onVisibilityChanged(button, alternative);
    }
}
