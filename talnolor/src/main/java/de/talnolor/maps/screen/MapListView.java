package de.talnolor.maps.screen;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * The items of a map screen as a list, shown instead of the map.
 */
public class MapListView extends ListView {

    final BasicMapScreen screen;

    public MapListView(Context context, BasicMapScreen screen, AdapterView.OnItemClickListener listener) {
        super(context);
        this.screen = screen;
        setOnItemClickListener(listener);
    }

    public void setItems(List<?> items) {
        setAdapter(new ArrayAdapter<Object>(getContext(), android.R.layout.simple_list_item_1, new java.util.ArrayList<Object>(items)));
    }
}
