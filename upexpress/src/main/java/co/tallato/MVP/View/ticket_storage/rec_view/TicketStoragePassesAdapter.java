/*
 * Base adapter shared by the two ticket storage lists. Subclasses fill the package-visible passes
 * list, notify the adapter themselves and pick each row's icon through getIcon. A bound row shows
 * the pass label, the expiry date, and either the first event's name or the device nickname for
 * passes locked elsewhere. Taps go to the presenter with the bound pass.
 */
package co.tallato.MVP.View.ticket_storage.rec_view;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.MVP.Presenter.ticket_storage.TicketStoragePresenter;
import co.tallato.R;
import co.tallato.sdk.Pass;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Rows of the ticket storage lists: a pass's label, trip and expiry. Tapping a pass that can be
 * moved asks where it is to be kept.
 */
abstract class TicketStoragePassesAdapter extends RecyclerView.Adapter<TicketStorageViewHolder> {

    private final TicketStoragePresenter presenter;
    /**
     * Subclasses edit this list directly, so each of them must notify the adapter after changing
     * it.
     */
    final ArrayList<Pass> passes = new ArrayList<>();

    TicketStoragePassesAdapter(TicketStoragePresenter presenter) {
        this.presenter = presenter;
    }

    public void clearAllPasses() {
        passes.clear();
        notifyDataSetChanged();
    }

    @Override
    public TicketStorageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TicketStorageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_storage_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TicketStorageViewHolder holder, int position) {
        final Pass pass = passes.get(position);
        holder.title.setText(pass.getLabelName());
        // When the pass has no events, or its first event is null, the trip text is empty.
        String trip = pass.getPassEvents() != null && !pass.getPassEvents().isEmpty()
                && pass.getPassEvents().get(0).getEvent() != null
                ? pass.getPassEvents().get(0).getEvent().getName() : "";
        holder.description.setText(pass.isLockedToAnotherDevice()
                ? holder.itemView.getContext().getString(R.string.ticket_storage_on_device, pass.getDeviceNickname())
                : trip);
        // The date is formatted in the device's default locale, and a pass with no expiry leaves
        // the field empty.
        holder.expiration.setText(pass.getExpiration() != null
                ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(pass.getExpiration().getTime()) : "");
        // getIcon is the only part of a row that differs between the subclasses.
        holder.icon.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), getIcon(pass)));
        // Passes kept on another device can only be moved from that device.
        holder.itemView.setOnClickListener(pass.isLockedToAnotherDevice() ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showTicketSaveLocationDialog(pass);
            }
        });
    }

    @Override
    public int getItemCount() {
        return passes.size();
    }

    abstract int getIcon(Pass pass);
}
