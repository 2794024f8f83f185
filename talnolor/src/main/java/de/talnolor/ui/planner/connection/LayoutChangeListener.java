/*
 * Keeps the map in step with the watched view's height whenever that view's top or bottom changes.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

class LayoutChangeListener implements View.OnLayoutChangeListener {
    final ConnectionRequestScreen planner;
    final View view;

    LayoutChangeListener(ConnectionRequestScreen connectionRequestScreen, View view) {
        this.planner = connectionRequestScreen;
        this.view = view;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (v == this.view && (top != oldTop || bottom != oldBottom)) {
            // With the map expanded the view is shifted up by its own height, so top 100 and
            // bottom 400 give translationY -300; otherwise the 300 becomes the map's bottom
            // offset.
            if (planner.mapScreen.isExpanded()) {
                this.view.setTranslationY(-((float) (bottom - top)));
            } else {
                planner.mapScreen.setBottomOffset(bottom - top);
            }
        }
    }
}
