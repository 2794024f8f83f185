/*
 * Keeps the data binding of one region settings row, with the binding's root as the item view, so
 * RegionPushSettingsAdapter can set the regionSettings variable on bind.
 */
package de.talnolor.ui.notification.adapter;

import android.support.v7.widget.RecyclerView;

import de.talnolor.android.databinding.HafViewRegionSettingsEntryBinding;

class RegionSettingsViewHolder extends RecyclerView.ViewHolder {

    // region fields
    final RegionPushSettingsAdapter adapter;
    HafViewRegionSettingsEntryBinding binding;
    // endregion

    // region constructor
    @SuppressWarnings("WeakerAccess")
    public RegionSettingsViewHolder(RegionPushSettingsAdapter adapter, HafViewRegionSettingsEntryBinding binding) {
        super(binding.getRoot());
        this.adapter = adapter;
        this.binding = binding;
        // Runs pending bindings at once, while no item is bound yet.
        this.binding.executePendingBindings();
    }
    // endregion

    // region getters
    HafViewRegionSettingsEntryBinding getBinding() {
        return binding;
    }
    // endregion
}
