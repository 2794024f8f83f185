package co.tallato.MVP.View.ticket_storage;

import co.tallato.sdk.BMError;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.Pass;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

/**
 * View contract of the ticket storage screen: passes kept on this device and in the cloud.
 */
public interface TicketStorageView extends MvpView {

    void setDevicePasses(ArrayList<Pass> devicePasses);

    void setCloudPasses(ArrayList<Pass> cloudPasses);

    void showError(BMError errors);

    void setLockedToAnotherDevicePasses(ArrayList<Pass> lockedPasses);

    void notifyDataSetChanged();

    void showPassesLoading();

    void hidePassesLoading();

    void showTicketsTransferLoading();

    void hideTicketsTransferLoading();

    void showTicketsTransferError(BMErrors errors);

    void clearPasses();
}
