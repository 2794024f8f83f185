package co.tallato.MVP.Presenter.use_tickets;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import co.tallato.App;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.View.use_tickets.UseTicketsViewNew;
import co.tallato.MVP.View.use_tickets.organizers.PassOrganizerByGroupType;
import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.R;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.GetPassesRequest;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;
import co.tallato.sdk.UsePassesActivity;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.inject.Inject;

/**
 * Presenter of the use tickets screen. It lists the user's usable and active passes of one trip
 * (the event name filter; an empty filter keeps all), the ones kept on this device first and the
 * server's when they arrive, grouped into rows of equal passes or one by one. Passes already in
 * use are shown again on the ticket display; the others are activated by the SDK's
 * UsePassesActivity. While the screen shows passes a timer tells it when the first of them
 * expires. Every view call is guarded by isViewAttached.
 */
public class UseTicketsPresenterNew extends MvpBasePresenter<UseTicketsViewNew> implements GetPassesRequest.GetPassesRequestListener {

    private static final String TAG = UseTicketsPresenterNew.class.getSimpleName();
    public static final int USE_PASSES_REQUEST = 170;

    @Inject
    SharedPreferences sharedPreferences;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable expiryTask = new Runnable() {
        @Override
        public void run() {
            if (isViewAttached()) {
                getView().onPassExpired();
            }
        }
    };

    private boolean shouldGroupPasses = true;
    private String eventNameFilter = "";
    private GetPassesRequest getPassesRequest;
    private Calendar nextExpiry;

    public UseTicketsPresenterNew() {
        // Fills sharedPreferences.
        App.inject(this);
    }

    public void setShouldGroupPasses(boolean shouldGroupPasses) {
        this.shouldGroupPasses = shouldGroupPasses;
    }

    public void setEventNameFilter(String eventNameFilter) {
        this.eventNameFilter = eventNameFilter == null ? "" : eventNameFilter;
    }

    /**
     * Clears the screen and loads the passes again.
     */
    public void loadPasses(Activity activity) {
        cancelRequests();
        purgeTimers();
        if (isViewAttached()) {
            getView().reset();
            getView().showLoading();
        }
        getPassesRequest = new GetPassesRequest(activity, this, null);
        getPassesRequest.execute();
    }

    @Override
    public void onGetPassesRequestLocalPasses(ArrayList<Pass> localPasses) {
        ArrayList<Pass> passes = filter(localPasses);
        scheduleExpiry(passes);
        if (!isViewAttached()) {
            return;
        }
        if (shouldGroupPasses) {
            getView().setGroupedLocalPasses(group(passes));
        } else {
            getView().setUnGroupedLocalPasses(passes);
        }
    }

    /**
     * The server's passes, those held on another device included (the screen shows them locked).
     */
    @Override
    public void onGetPassesRequestSuccess(Passes serverPasses) {
        ArrayList<Pass> all = new ArrayList<>(serverPasses.getPasses());
        if (serverPasses.getLockedPasses() != null) {
            all.addAll(serverPasses.getLockedPasses());
        }
        ArrayList<Pass> passes = filter(all);
        scheduleExpiry(passes);
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        if (shouldGroupPasses) {
            getView().setGroupedCloudPasses(group(passes));
        } else {
            getView().setUnGroupedCloudPasses(passes);
        }
    }

    @Override
    public void onGetPassesRequestError(BMErrors errors) {
        Log.e(TAG, "onGetPassesRequestError: " + errors);
        if (isViewAttached()) {
            getView().hideLoading();
        }
    }

    /**
     * The passes of the trip that can still be used or are in use.
     */
    private ArrayList<Pass> filter(ArrayList<Pass> passes) {
        ArrayList<Pass> result = new ArrayList<>();
        if (passes == null) {
            return result;
        }
        Calendar now = new GregorianCalendar();
        for (Pass pass : passes) {
            String status = pass.getStatus(now);
            if (!Pass.USABLE.equals(status) && !Pass.USING.equals(status)) {
                continue;
            }
            if (!eventNameFilter.isEmpty() && (pass.getPassEvents() == null || pass.getPassEvents().isEmpty()
                    || !eventNameFilter.equals(Utils.getPassEventName(pass)))) {
                continue;
            }
            result.add(pass);
        }
        return result;
    }

    private ArrayList<ArrayList<WrappedPass>> group(ArrayList<Pass> passes) {
        PassOrganizerByGroupType organizer = new PassOrganizerByGroupType();
        organizer.add(new Passes(passes, null));
        return organizer.getRowedObjects();
    }

    /**
     * Passes in use go straight to the ticket display; the others are activated first.
     */
    public void activatePasses(@NonNull ArrayList<Pass> passes) {
        if (passes.isEmpty() || !isViewAttached()) {
            return;
        }
        Calendar now = new GregorianCalendar();
        ArrayList<Pass> inUse = new ArrayList<>();
        ArrayList<Pass> toActivate = new ArrayList<>();
        for (Pass pass : passes) {
            if (Pass.USING.equals(pass.getStatus(now))) {
                inUse.add(pass);
            } else {
                toActivate.add(pass);
            }
        }
        Answers.getInstance().logCustom(new CustomEvent("Passes Activated")
                .putCustomAttribute("Number of passes", passes.size()));
        if (toActivate.isEmpty()) {
            getView().gotoV3Screen(inUse);
            return;
        }
        Activity activity = getView().getActivityContext();
        Intent intent = new Intent(activity, UsePassesActivity.class);
        intent.putParcelableArrayListExtra("passes", toActivate);
        intent.putExtra("loadingMessage", activity.getString(R.string.activating_passes));
        intent.putExtra("showBottomText", true);
        activity.startActivityForResult(intent, USE_PASSES_REQUEST);
    }

    private void scheduleExpiry(ArrayList<Pass> passes) {
        Calendar now = new GregorianCalendar();
        for (Pass pass : passes) {
            Calendar end = pass.getEarliestPassUseEnd(now);
            if (end == null) {
                end = pass.getExpiration();
            }
            if (end != null && end.after(now) && (nextExpiry == null || end.before(nextExpiry))) {
                nextExpiry = end;
            }
        }
        if (nextExpiry != null) {
            handler.removeCallbacks(expiryTask);
            handler.postDelayed(expiryTask, nextExpiry.getTimeInMillis() - now.getTimeInMillis());
        }
    }

    /**
     * Stops the expiry timer.
     */
    public void purgeTimers() {
        handler.removeCallbacks(expiryTask);
        nextExpiry = null;
    }

    /**
     * Drops the answer of a load still running.
     */
    public void cancelRequests() {
        if (getPassesRequest != null) {
            getPassesRequest.cancel();
            getPassesRequest = null;
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (!retainInstance) {
            purgeTimers();
            cancelRequests();
        }
    }

    public void registerAnalytics() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Use Tickets Screen Entered")
                .putContentType("Use Tickets Screen")
                .putContentId("USE_TICKETS"));
    }
}
