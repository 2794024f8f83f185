/*
 * Supplies the two pages of the station pager. Each page is a WebViewFragment titled with the
 * station's title, loading either its station map URL or its area map URL. Tab titles come from
 * string resources, in upper case.
 */
package co.tallato.upexpress.MVP.View.more_info;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import co.tallato.WebViewFragment;
import co.tallato.upexpress.R;

import java.util.ArrayList;

public class StationAreaPagerAdapter extends FragmentStatePagerAdapter {

    final private ArrayList<String> titles;
    private TopMoreInfoItem topMoreInfoItem;

    public StationAreaPagerAdapter(Context context, FragmentManager fm,
                                   TopMoreInfoItem mApi, int numberOfTabs) {
        super(fm);
        topMoreInfoItem = mApi;
        titles = new ArrayList<>();
        // numberOfTabs must be at most 2, since TITLES has two entries; with 2 the list holds the
        // station map title then the area map title, and with 0 the pager has no pages.
        for (int i = 0; i < numberOfTabs; i++) {
            final String[] TITLES = {context.getString(R.string.station_map).toUpperCase(),
                    context.getString(R.string.area_map).toUpperCase()};
            titles.add(TITLES[i]);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Any position other than 0 or 1 returns null; positions match the title indexes, so tab 0
        // shows the station map.
        if (position == 0)
            fragment = WebViewFragment.newInstance(topMoreInfoItem.getTitle(),
                    topMoreInfoItem.getStationMapUrl());
        else if (position == 1)
            fragment = WebViewFragment.newInstance(topMoreInfoItem.getTitle(),
                    topMoreInfoItem.getAreaMapUrl());
        return fragment;
    }
}
