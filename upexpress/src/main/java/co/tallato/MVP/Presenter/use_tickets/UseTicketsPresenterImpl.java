/*
 * Loads passes through the SDK's GetPassesRequest and acts as that request's listener. The
 * device's passes arrive first and are kept in localPasses. The server's answer is then merged
 * with them, and the route count is worked out again over the combined list. State shared between
 * calls is the one running request and the local list; loadPasses cancels the previous request and
 * empties the list before it starts a new one. Activation works through the app's current activity
 * rather than the view, and tags the started activity with USE_PASSES_REQUEST.
 */
package co.tallato.MVP.Presenter.use_tickets;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;

import co.tallato.App;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.View.use_tickets.UseTicketsView;
import co.tallato.R;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.GetPassesRequest;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;
import co.tallato.sdk.UsePassesActivity;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.inject.Inject;

/**
 * Presenter of the generic use tickets screens. The screens list the passes themselves; the
 * presenter loads the user's usable passes (this device's first, then the server's) to keep the
 * app's count of different routes and, when there is just one, its name, which decide whether the
 * app opens the trip list or that trip's tickets. It has the SDK's UsePassesActivity activate the
 * passes the user picked.
 */
public class UseTicketsPresenterImpl extends MvpBasePresenter<UseTicketsView>
        implements UseTicketsPresenter, GetPassesRequest.GetPassesRequestListener {

    private static final String TAG = UseTicketsPresenterImpl.class.getSimpleName();
    /**
     * Request code given to startActivityForResult, so the activity result for the activation can
     * be told apart from other results.
     */
    public static final int USE_PASSES_REQUEST = 171;

    @Inject
    SharedPreferences sharedPreferences;

    private GetPassesRequest getPassesRequest;
    /**
     * Usable passes from the device for the current load. It is emptied by each loadPasses and
     * added to, never replaced, so the server step can join the server's passes onto it.
     */
    private final ArrayList<Pass> localPasses = new ArrayList<>();

    public UseTicketsPresenterImpl() {
        // Fills sharedPreferences.
        App.inject(this);
    }

    @Override
    public void loadPasses(Activity activity) {
        cancelRequests();
        localPasses.clear();
        getPassesRequest = new GetPassesRequest(activity, this, null);
        getPassesRequest.execute();
    }

    @Override
    public void onGetPassesRequestLocalPasses(ArrayList<Pass> passes) {
        // Only passes that are usable or in use are kept. The route count is published straight
        // away from device data, before the server answers.
        localPasses.addAll(usable(passes));
        updateRoutes(localPasses);
    }

    @Override
    public void onGetPassesRequestSuccess(Passes passes) {
        // A pass that is both on the device and on the server shows up in both lists. Routes are
        // deduplicated by name, so the count does not change.
        ArrayList<Pass> cloudPasses = usable(passes.getPasses());
        // The union is built in a copy so that localPasses keeps holding only the device's passes.
        ArrayList<Pass> all = new ArrayList<>(localPasses);
        all.addAll(cloudPasses);
        updateRoutes(all);
    }

    @Override
    public void onGetPassesRequestError(BMErrors errors) {
        // Errors are only logged. Any route count already set from the device's passes stays as it
        // was.
        Log.e(TAG, "onGetPassesRequestError: " + errors);
    }

    /**
     * Keeps the passes whose status is USABLE or USING. One "now" is used for the whole batch, so
     * every pass is judged at the same instant. A null list gives an empty result.
     */
    private ArrayList<Pass> usable(ArrayList<Pass> passes) {
        ArrayList<Pass> result = new ArrayList<>();
        if (passes == null) {
            return result;
        }
        Calendar now = new GregorianCalendar();
        for (Pass pass : passes) {
            String status = pass.getStatus(now);
            if (Pass.USABLE.equals(status) || Pass.USING.equals(status)) {
                result.add(pass);
            }
        }
        return result;
    }

    /**
     * The number of different routes among the passes, and the route's name when there is one.
     */
    private void updateRoutes(ArrayList<Pass> passes) {
        // A list with a contains check keeps routes in first-seen order without duplicates. For
        // example, events named A, B, A give routes [A, B] and a count of 2.
        ArrayList<String> routes = new ArrayList<>();
        for (Pass pass : passes) {
            // A pass with no events adds no route, so three passes without events give a count of
            // 0.
            if (pass.getPassEvents() != null && !pass.getPassEvents().isEmpty()) {
                String eventName = Utils.getPassEventName(pass);
                if (!routes.contains(eventName)) {
                    routes.add(eventName);
                }
            }
        }
        App.setNumberOfDifferentRoutes(routes.size());
        // The event name is stored only when there is exactly one route. With 0 routes or several,
        // the name stored earlier is left as it was.
        if (routes.size() == 1 && sharedPreferences != null) {
            App.setEventname(sharedPreferences, routes.get(0));
        }
    }

    @Override
    public void activatePasses(@NonNull ArrayList<Pass> passes) {
        // The activity comes from App rather than from the view. If there are no passes or no
        // current activity, nothing is started.
        Activity activity = App.getActivity();
        if (passes.isEmpty() || activity == null) {
            return;
        }
        Intent intent = new Intent(activity, UsePassesActivity.class);
        // The extra names are strings that the started UsePassesActivity must match.
        intent.putParcelableArrayListExtra("passes", passes);
        intent.putExtra("loadingMessage", activity.getString(R.string.activating_passes));
        intent.putExtra("showBottomText", true);
        activity.startActivityForResult(intent, USE_PASSES_REQUEST);
    }

    @Override
    public void cancelRequests() {
        if (getPassesRequest != null) {
            getPassesRequest.cancel();
            // Set to null so that a second call, or the next loadPasses, does not cancel the same
            // request again.
            getPassesRequest = null;
        }
    }

    @Override
    public void registerAnalytics() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Use Tickets Screen Entered")
                .putContentType("Use Tickets Screen")
                .putContentId("USE_TICKETS"));
    }
}
