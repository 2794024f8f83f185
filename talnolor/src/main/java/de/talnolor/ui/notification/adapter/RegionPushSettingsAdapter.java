/*
 * Backs a RecyclerView of region push settings, binding each RegionPushSettings item to one
 * data-binding row through the regionSettings variable. The list is held by reference and returned
 * by getSettings, so a caller reads back the same objects the rows are bound to.
 */
package de.talnolor.ui.notification.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.talnolor.android.BR;
import de.talnolor.android.databinding.HafViewRegionSettingsEntryBinding;
import de.talnolor.ui.notification.viewmodel.RegionPushSettings;

import java.util.List;

public class RegionPushSettingsAdapter extends RecyclerView.Adapter {

    // region fields
    private Context context;
    private List<RegionPushSettings> settings;
    // endregion

    // region constructor
    @SuppressWarnings("unused")
    public RegionPushSettingsAdapter(Context context, List<RegionPushSettings> settings) {
        this.context = context;
        this.settings = settings;
    }
    // endregion

    // region lifecycle
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from inflateHolder; viewType is ignored there.
        bindHolder((RegionSettingsViewHolder)holder, position);
    }
    // endregion

    // region rendering
    @SuppressWarnings("WeakerAccess")
    public RegionSettingsViewHolder inflateHolder(ViewGroup parent, int viewType) {
        HafViewRegionSettingsEntryBinding binding = HafViewRegionSettingsEntryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new RegionSettingsViewHolder(this, binding);
    }

    @SuppressWarnings("WeakerAccess")
    public void bindHolder(RegionSettingsViewHolder holder, int position) {
        // Only the variable is set here: the holder's constructor ran executePendingBindings
        // before any item existed, and this call does not flush again.
        holder.getBinding().setVariable(BR.regionSettings, settings.get(position));
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }

    @SuppressWarnings("WeakerAccess")
    public List<RegionPushSettings> getSettings() {
        return settings;
    }
    // endregion
}
