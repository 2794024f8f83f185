/*
 * Contract between the use tickets screen and its presenter: loading the user's passes, handing
 * the picked passes to activation, stopping a load that is still running, and logging a visit to
 * the screen.
 */
package co.tallato.MVP.Presenter.use_tickets;

import android.app.Activity;
import android.support.annotation.NonNull;

import co.tallato.MVP.View.use_tickets.UseTicketsView;
import co.tallato.sdk.Pass;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.ArrayList;

/**
 * Presenter of the generic use tickets screen.
 */
public interface UseTicketsPresenter extends MvpPresenter<UseTicketsView> {

    void loadPasses(Activity activity);

    void activatePasses(@NonNull ArrayList<Pass> passes);

    void cancelRequests();

    void registerAnalytics();
}
