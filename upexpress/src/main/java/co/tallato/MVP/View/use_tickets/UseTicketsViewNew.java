/*
 * Contract between the use tickets screen and whatever drives it through Mosby's MvpView. It
 * covers a loading indicator, connectivity changes, and four pass lists split by source (cloud or
 * device) and by whether they are grouped. It also covers a notice for expired passes, a hand-off
 * of passes to the ticket display screen, and access to the host Activity.
 */
package co.tallato.MVP.View.use_tickets;

import android.app.Activity;
import android.support.annotation.NonNull;

import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.sdk.Pass;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;
import java.util.List;

/**
 * View contract of the use tickets screen: the cloud and device passes, grouped or not, and their
 * activation.
 */
public interface UseTicketsViewNew extends MvpView {

    void showLoading();

    void hideLoading();

    void reset();

    void onOffline();

    void onOnline();

    void setGroupedCloudPasses(@NonNull List<ArrayList<WrappedPass>> groupedCloudPasses);

    void setUnGroupedCloudPasses(@NonNull List<Pass> unGroupedCloudPasses);

    /**
     * Unlike the cloud setter, this one takes an ArrayList of rows, matching what the organizers'
     * getRowedObjects returns.
     */
    void setGroupedLocalPasses(@NonNull ArrayList<ArrayList<WrappedPass>> groupedLocalPasses);

    void setUnGroupedLocalPasses(@NonNull List<Pass> unGroupedLocalPasses);

    void onPassExpired();

    void gotoV3Screen(@NonNull ArrayList<Pass> passes);

    Activity getActivityContext();
}
