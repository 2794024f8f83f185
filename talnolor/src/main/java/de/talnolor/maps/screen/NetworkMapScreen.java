/*
 * Shows network maps in one of two ways, chosen by the constructor. The one-map constructor fixes
 * tileSet, and onCreateView shows that set's preview as an image. The group constructor leaves
 * tileSet null, so getTileSets loads the sets of groupFilter from MapCache once and onCreateView
 * lists their names. Tapping a row builds a one-map NetworkMapScreen for that set and navigates to
 * it. As with the settings screens, the built view is cached in rootView and detached from its old
 * parent before it is returned again.
 */
package de.talnolor.maps.screen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.maps.livemap.MapCache;
import de.talnolor.maps.overlays.OfflineTileSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Network maps: either the list of the network maps of a group, or one network map shown as its
 * image.
 */
public class NetworkMapScreen extends TalnolorFragment implements AdapterView.OnItemClickListener {

    private final TalnolorFragment parentScreen;
    private final OfflineTileSet tileSet;
    private final String groupFilter;
    private final boolean openSingle;
    private final int startIndex;
    private final int previewResource;
    private List<OfflineTileSet> tileSets;
    private View rootView;

    /**
     * Shows one network map.
     */
    public NetworkMapScreen(AppEnvironment env, TalnolorFragment parent, OfflineTileSet tileSet) {
        super(env);
        this.parentScreen = parent;
        this.tileSet = tileSet;
        // The group of the shown set is kept as the filter; a null set leaves the filter null.
        this.groupFilter = tileSet != null ? tileSet.getGroup() : null;
        this.openSingle = false;
        this.startIndex = 0;
        this.previewResource = 0;
    }

    /**
     * Lists the network maps of a group (all groups for null).
     *
     * @param openSingle      whether a group with just one map shows that map right away
     * @param startIndex      the list position shown first
     * @param previewResource the image shown for a map that has no preview of its own
     */
    public NetworkMapScreen(AppEnvironment env, TalnolorFragment parent, String groupFilter, boolean openSingle,
                            int startIndex, int previewResource) {
        super(env);
        this.parentScreen = parent;
        this.tileSet = null;
        this.groupFilter = groupFilter;
        this.openSingle = openSingle;
        this.startIndex = startIndex;
        this.previewResource = previewResource;
    }

    public OfflineTileSet getTileSet() {
        return tileSet;
    }

    /**
     * The network maps this screen lists.
     */
    public List<OfflineTileSet> getTileSets() {
        // Built once and then cached, so the row positions of the list from onCreateView keep
        // matching the indexes used in onItemClick. In one-map mode the list holds only the fixed
        // set.
        if (tileSets == null) {
            tileSets = tileSet != null ? new ArrayList<OfflineTileSet>() :
                    MapCache.getTileSets(talnolorContext.getContext(), groupFilter, null);
            if (tileSet != null) {
                tileSets.add(tileSet);
            }
        }
        return tileSets;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            Context context = inflater.getContext();
            List<OfflineTileSet> sets = getTileSets();
            // The image is used when a set is fixed, or when openSingle is set and the group has
            // exactly one map. With openSingle true, a group with one map shows its image at once,
            // while a group with two maps shows the list.
            if (tileSet != null || (openSingle && sets.size() == 1)) {
                ImageView image = new ImageView(context);
                image.setAdjustViewBounds(true);
                image.setImageDrawable(previewOf(context, sets.isEmpty() ? null : sets.get(0)));
                rootView = image;
            } else {
                ListView list = new ListView(context);
                List<String> names = new ArrayList<>();
                for (OfflineTileSet set : sets) {
                    // Each row shows the localized name, else the file name; String.valueOf turns
                    // a null file name into the text "null".
                    names.add(set.getLocalizedName() != null ? set.getLocalizedName() : String.valueOf(set.getFileName()));
                }
                list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
                list.setOnItemClickListener(this);
                // The position is only applied when it lies inside the list; 0 is already the top,
                // so it is skipped.
                if (startIndex > 0 && startIndex < names.size()) {
                    list.setSelection(startIndex);
                }
                rootView = list;
            }
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    private Drawable previewOf(Context context, OfflineTileSet set) {
        Drawable drawable = set != null ? set.getPreviewDrawable() : null;
        // Falls back to previewResource when the set has no preview; 0 means there is no fallback,
        // so null is returned and the image stays empty.
        if (drawable == null && previewResource != 0) {
            drawable = ContextCompat.getDrawable(context, previewResource);
        }
        return drawable;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the cached tile set list, which is in the same order as the names
        // given to the adapter.
        OfflineTileSet set = getTileSets().get(position);
        // The new screen keeps this screen's parent and is titled with the map's localized name.
        NetworkMapScreen screen = new NetworkMapScreen(talnolorContext, parentScreen, set);
        screen.setTitle(set.getLocalizedName());
        talnolorContext.getApp().navigate(screen, null, 7);
    }
}
