/*
 * RecyclerView adapter that lists the connection sort modes from AppSettings as toggle text views.
 * The mode stored in SettingsStore is marked as selected. That mode is loaded in the constructor,
 * so the first binds reflect it. The list of modes is fixed at construction, so the item count
 * never changes afterwards.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppSettings;
import de.talnolor.app.SettingsStore;
import de.talnolor.data.TalnolorDataTypes;

public class ConnectionSortModeAdapter extends RecyclerView.Adapter<SortModeViewHolder> {


    SettingsStore settings;
    ConnectionSortModeListener listener;
    private Context context;
    private TalnolorDataTypes.ConnectionSortMode[] sortModes;

    public ConnectionSortModeAdapter(Context context) {
        this.context = context;
        settings = SettingsStore.getInstance();
        settings.loadConnectionSortMode();

        sortModes = AppSettings.getInstance().getConnectionSortModes();
    }

    public void setListener(ConnectionSortModeListener listener) {
        this.listener = listener;
    }

    public TalnolorDataTypes.ConnectionSortMode getSelectedSortMode() {
        return settings.getConnectionSortMode();
    }

    @Override
    public SortModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView toggleView = (TextView) LayoutInflater.from(context).inflate(R.layout.haf_view_togglebutton_sort_option, parent, false);
        return new SortModeViewHolder(this, toggleView);
    }

    @Override
    public void onBindViewHolder(SortModeViewHolder holder, int position) {
        // Enum constants are compared by reference, which is exact for enums.
        holder.bind(sortModes[position], settings.getConnectionSortMode() == sortModes[position]);
    }

    @Override
    public int getItemCount() {
        return sortModes.length;
    }

}
