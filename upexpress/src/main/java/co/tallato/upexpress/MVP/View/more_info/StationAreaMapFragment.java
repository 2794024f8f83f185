/*
 * Shows one station's station map and area map as two swipeable tabs and sets the toolbar title to
 * the station's title. newInstance stores the wrapped item in the fragment's arguments, and
 * onCreate unwraps it. onCreateView then binds the views, sets the title and builds the pager from
 * that item, whose position picks the tab shown first.
 */
package co.tallato.upexpress.MVP.View.more_info;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.upexpress.MainActivity;
import co.tallato.upexpress.R;

import io.karim.MaterialTabs;

import org.parceler.Parcels;

public class StationAreaMapFragment extends Fragment {

    /**
     * Key shared by newInstance and onCreate; both must use the same key or the item is not found.
     */
    private static final String ARG_TOP_ITEM = "topItem";
    /**
     * Held per instance; set in onCreate from this fragment's own arguments.
     */
    private TopMoreInfoItem topMoreInfoItem;

    @BindView(R.id.stationAreaTabs)
    MaterialTabs stationAreaTabs;
    @BindView(R.id.stationAreaViewPager)
    ViewPager stationAreaViewPager;

    /**
     * Expects the Parceler-wrapped form of a TopMoreInfoItem, as made by Parcels.wrap, since
     * onCreate unwraps it; arguments survive fragment recreation, so the item is restored from
     * them as well.
     */
    public static StationAreaMapFragment newInstance(Parcelable topMoreInfoItem) {

        StationAreaMapFragment fragment = new StationAreaMapFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_TOP_ITEM, topMoreInfoItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments the item stays unset.
        if (bundle != null) {
            // get the parcelable and cast it back to the object type
            topMoreInfoItem = Parcels.unwrap(bundle.getParcelable(ARG_TOP_ITEM));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_station_area_map, container, false);
        // Binding must come before initViewPager, because the tab and pager fields stay null until
        // it runs.
        ButterKnife.bind(this, v);
        // Both calls dereference topMoreInfoItem, so they rely on onCreate having set it from
        // arguments that held an item.
        setTitle();
        initViewPager();
        return v;
    }

    private void initViewPager() {
        // Two tabs: index 0 is the station map and index 1 the area map, matching the two titles
        // the adapter can build.
        final int TABS_COUNT = 2;
        // The child fragment manager is used because the page fragments live inside this
        // fragment's view.
        StationAreaPagerAdapter stationAreaPagerAdapter = new StationAreaPagerAdapter(getContext(),
                getChildFragmentManager(), topMoreInfoItem, TABS_COUNT);
        stationAreaViewPager.setAdapter(stationAreaPagerAdapter);
        // Position 0 opens the station map tab and 1 the area map; smoothScroll true makes the
        // pager animate to it.
        stationAreaViewPager.setCurrentItem(topMoreInfoItem.getPosition(), true);

        stationAreaTabs.setTextColorSelected(this.getResources().getColor(R.color.md_white_1000));
        stationAreaTabs.setTextColorUnselected(this.getResources().getColor(R.color.md_grey_500));
        stationAreaTabs.setIndicatorColor(this.getResources().getColor(R.color.md_deep_orange_500));
        stationAreaTabs.setViewPager(stationAreaViewPager);
    }

    private void setTitle() {
        // Writes through MainActivity's static toolbar field, so that activity must have set it
        // first.
        MainActivity.toolbar.setTitle(topMoreInfoItem.getTitle());
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
