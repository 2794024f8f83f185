/*
 * Declares the ticket storage presenter's calls: load passes with or without a loading indicator,
 * show the save-location dialog for new tickets or one pass, and log analytics.
 */
package co.tallato.MVP.Presenter.ticket_storage;

import co.tallato.MVP.View.ticket_storage.TicketStorageView;
import co.tallato.sdk.Pass;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * Presenter of the ticket storage screen.
 */
public interface TicketStoragePresenter extends MvpPresenter<TicketStorageView> {

    void loadPasses(boolean silently);

    void showTicketSaveLocationDialog();

    void showTicketSaveLocationDialog(Pass pass);

    void registerAnalytics();
}
