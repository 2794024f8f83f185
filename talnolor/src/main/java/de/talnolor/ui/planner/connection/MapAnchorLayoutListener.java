/*
 * Sets up the map-based planner panel once, after its first layout, when heights are known. It
 * computes the anchor positions and picks the saved or configured anchor. It moves the panel there
 * and pads the map below it, or hides the panel. It applies that anchor's search trigger and
 * installs AnchorSnapListener for later drags.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import de.talnolor.android.R;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;
import de.talnolor.app.AppConfig;
import de.talnolor.ui.view.DragableLinearLayout;
import de.talnolor.utils.ResourceIdArrays;
import de.talnolor.utils.ViewUtils;

import java.util.List;

class MapAnchorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ConnectionRequestScreen planner;
    final ViewGroup group;
    final DragableLinearLayout layout;

    MapAnchorLayoutListener(ConnectionRequestScreen planner, ViewGroup group, DragableLinearLayout layout) {
        this.planner = planner;
        this.group = group;
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so the setup runs only on the first layout pass.
        ViewUtils.removeGlobalLayoutListener(this.planner.rootView, this);

        final int[] anchorIds = ResourceIdArrays.getResourceIds(this.planner.context, R.array.map_based_planner_anchors);
        final List<Float> anchorPoints = ConnectionRequestScreen.computeAnchorPoints(anchorIds, group);

        Preferences prefs = AppStorage.getPreferences("map_planner_state");

        int idx;

        if (prefs.contains("last_anchor")) {
            idx = Integer.parseInt(prefs.get("last_anchor"));
        } else {
            idx = AppConfig.getInstance().getInt("MAP_BASED_PLANNER_INITIAL_ANCHOR", 0);
        }

        // An index past the list falls back to the first anchor; for example, a saved index of 3
        // with two anchor points uses anchor 0.
        float yOff = anchorPoints.get(idx < anchorPoints.size() ? idx : 0);

        this.planner.anchorOffset = yOff;
        this.layout.setAnchorPoints(anchorPoints);
        this.layout.setTranslationY(yOff);
        this.layout.updateExpandIndicator();

        // A hidden panel is pushed down by its full height, and the map padding is left unchanged.
        if (planner.mapPanelHidden) {
            layout.setTranslationY(layout.getHeight());
        } else {
            this.planner.mapScreen.setMapPadding(0, 0, 0, (int) (group.getHeight() - yOff));
        }

        String[] actions = planner.context.getResources().getStringArray(R.array.map_based_planner_search_triggers);

        // Triggers apply only with exactly one per anchor id; an empty array turns them off.
        final boolean hasSearchTriggers = actions.length > 0 && actions.length == anchorIds.length;

        if (hasSearchTriggers && idx < actions.length) {
            this.planner.inputHelper.updateInputMode(actions[idx]);
        }

        View mapView = this.planner.mapScreen.getView();
        View v = mapView != null ? mapView.findViewById(R.id.group_map_buttons) : null;

        if (v != null) {
            this.layout.setStickiedView(v);
        }

        this.layout.setOnSnapListener(new AnchorSnapListener(this, prefs, v, hasSearchTriggers, actions));
    }
}
