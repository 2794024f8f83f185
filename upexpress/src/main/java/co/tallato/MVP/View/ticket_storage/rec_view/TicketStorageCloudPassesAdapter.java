/*
 * Supplies the cloud list of the ticket storage screen, with every row given the cloud icon. Each
 * setPasses call replaces the whole list rather than adding to it.
 */
package co.tallato.MVP.View.ticket_storage.rec_view;

import co.tallato.MVP.Presenter.ticket_storage.TicketStoragePresenter;
import co.tallato.R;
import co.tallato.sdk.Pass;

import java.util.ArrayList;

/**
 * The passes kept in the cloud.
 */
public class TicketStorageCloudPassesAdapter extends TicketStoragePassesAdapter {

    public TicketStorageCloudPassesAdapter(TicketStoragePresenter presenter) {
        super(presenter);
    }

    /**
     * A null list leaves the adapter empty, and the view is still refreshed.
     */
    public void setPasses(ArrayList<Pass> cloudPasses) {
        passes.clear();
        if (cloudPasses != null) {
            passes.addAll(cloudPasses);
        }
        notifyDataSetChanged();
    }

    @Override
    int getIcon(Pass pass) {
        return R.drawable.ic_cloud;
    }
}
