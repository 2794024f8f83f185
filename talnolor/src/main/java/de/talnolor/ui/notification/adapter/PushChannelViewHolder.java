/*
 * Holds the data binding of one push channel row so PushChannelAdapter can set its variables on
 * bind; the binding's root view becomes the holder's item view.
 */
package de.talnolor.ui.notification.adapter;

import android.support.v7.widget.RecyclerView;

import de.talnolor.android.databinding.HafViewPushChannelEntryBinding;

class PushChannelViewHolder extends RecyclerView.ViewHolder {

    // region fields
    final PushChannelAdapter adapter;
    HafViewPushChannelEntryBinding binding;
    // endregion

    // region constructor
    @SuppressWarnings("WeakerAccess")
    public PushChannelViewHolder(PushChannelAdapter adapter, HafViewPushChannelEntryBinding binding) {
        super(binding.getRoot());
        this.adapter = adapter;
        this.binding = binding;
        // Flushes pending bindings at once, before any item variable has been set.
        this.binding.executePendingBindings();
    }
    // endregion

    // region getters
    HafViewPushChannelEntryBinding getBinding() {
        return binding;
    }
    // endregion
}
