/*
 * Fills the device list of the ticket storage screen. Passes from addPasses stay ahead of locked
 * passes, which are always kept at the end. Each row's icon comes from the pass's own lock flag,
 * not from the list it arrived in.
 */
package co.tallato.MVP.View.ticket_storage.rec_view;

import co.tallato.MVP.Presenter.ticket_storage.TicketStoragePresenter;
import co.tallato.R;
import co.tallato.sdk.Pass;

import java.util.ArrayList;

/**
 * The passes kept on a device: this one's first, then those locked to another device.
 */
public class TicketStorageDevicePassesAdapter extends TicketStoragePassesAdapter {

    private final ArrayList<Pass> lockedPasses = new ArrayList<>();

    public TicketStorageDevicePassesAdapter(TicketStoragePresenter presenter) {
        super(presenter);
    }

    public void addPasses(ArrayList<Pass> devicePasses) {
        if (devicePasses != null) {
            // Locked passes are taken out and appended again after the new ones, so device passes
            // added later still land ahead of them. Passes already listed, compared with equals,
            // are skipped.
            passes.removeAll(lockedPasses);
            for (Pass pass : devicePasses) {
                if (!passes.contains(pass)) {
                    passes.add(pass);
                }
            }
            passes.addAll(lockedPasses);
        }
        notifyDataSetChanged();
    }

    public void addLockedToOtherDevicePasses(ArrayList<Pass> otherDevicePasses) {
        if (otherDevicePasses != null) {
            for (Pass pass : otherDevicePasses) {
                if (!lockedPasses.contains(pass)) {
                    lockedPasses.add(pass);
                    passes.add(pass);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void clearAllPasses() {
        // The locked list must be emptied too, or later calls would skip those passes as
        // duplicates.
        lockedPasses.clear();
        super.clearAllPasses();
    }

    @Override
    int getIcon(Pass pass) {
        return pass.isLockedToAnotherDevice() ? R.drawable.ic_lock : R.drawable.ic_phone;
    }
}
