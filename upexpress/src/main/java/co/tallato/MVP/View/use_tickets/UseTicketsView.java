package co.tallato.MVP.View.use_tickets;

import co.tallato.sdk.Pass;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

/**
 * View type of the trip selection and use tickets screens driven by UseTicketsPresenter: the
 * usable passes kept on this device, then the server's.
 */
public interface UseTicketsView extends MvpView {

    void showLoading();

    void hideLoading();

    void setLocalPasses(ArrayList<Pass> localPasses);

    void setCloudPasses(ArrayList<Pass> cloudPasses);
}
