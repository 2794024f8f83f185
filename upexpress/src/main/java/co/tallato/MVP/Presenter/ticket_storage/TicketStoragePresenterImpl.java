package co.tallato.MVP.Presenter.ticket_storage;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.ticket_storage.TicketStorageView;
import co.tallato.R;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.GetPassesRequest;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;
import co.tallato.sdk.TransferPassRequest;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;

/**
 * Presenter of the ticket storage screen: lists the passes kept on this device, in the cloud and
 * on another device, lets the user choose where newly bought tickets are kept (read when an
 * order is placed) and moves a tapped pass between the cloud and this device. Every view call is
 * guarded by isViewAttached.
 */
public class TicketStoragePresenterImpl extends MvpBasePresenter<TicketStorageView>
        implements TicketStoragePresenter, GetPassesRequest.GetPassesRequestListener,
        TransferPassRequest.TransferPassRequestListener {

    private static final String TAG = TicketStoragePresenterImpl.class.getSimpleName();
    private static final int CLOUD = 0;
    private static final int DEVICE = 1;

    private GetPassesRequest getPassesRequest;

    /**
     * The device passes arrive first (from the local cache), the cloud and locked ones when the
     * server answers.
     *
     * @param silently true to load without the loading dialog
     */
    @Override
    public void loadPasses(boolean silently) {
        Activity activity = App.getActivity();
        if (activity == null) {
            return;
        }
        if (!silently && isViewAttached()) {
            getView().showPassesLoading();
        }
        if (getPassesRequest != null) {
            getPassesRequest.cancel();
        }
        getPassesRequest = new GetPassesRequest(activity, this, null);
        getPassesRequest.execute();
    }

    @Override
    public void onGetPassesRequestLocalPasses(ArrayList<Pass> localPasses) {
        if (isViewAttached()) {
            getView().setDevicePasses(localPasses);
        }
    }

    @Override
    public void onGetPassesRequestSuccess(Passes passes) {
        if (isViewAttached()) {
            getView().hidePassesLoading();
            getView().setCloudPasses(passes.getPasses());
            getView().setLockedToAnotherDevicePasses(passes.getLockedPasses());
        }
    }

    @Override
    public void onGetPassesRequestError(BMErrors errors) {
        Log.e(TAG, "onGetPassesRequestError: " + errors);
        if (isViewAttached()) {
            getView().hidePassesLoading();
            if (errors != null && !errors.getErrors().isEmpty()) {
                getView().showError(errors.getErrors().get(0));
            }
        }
    }

    @Override
    public void showTicketSaveLocationDialog() {
        showTicketSaveLocationDialog(null);
    }

    /**
     * Lets the user pick the cloud or this device as the place for new tickets, or, given a pass,
     * as the place the pass is moved to.
     */
    @Override
    public void showTicketSaveLocationDialog(final Pass pass) {
        final Activity activity = App.getActivity();
        if (activity == null) {
            return;
        }
        final int selected = (pass == null ? AppConstants.getIsPreferenceSavedToCloud() : !pass.isStoredOnThisDevice()) ? CLOUD : DEVICE;
        new MaterialDialog.Builder(activity)
                .title(R.string.ticket_save_location_title)
                .items(activity.getString(R.string.ticket_save_location_cloud), activity.getString(R.string.ticket_save_location_device))
                .itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (pass == null) {
                            AppConstants.setIsPreferenceSavedToCloud(which == CLOUD);
                        } else if (which != selected) {
                            if (isViewAttached()) {
                                getView().showTicketsTransferLoading();
                            }
                            new TransferPassRequest(activity, TicketStoragePresenterImpl.this, pass, which == DEVICE).execute();
                        }
                        return true;
                    }
                })
                .positiveText(R.string.ok)
                .negativeText(R.string.dialog_cancel)
                .show();
    }

    /**
     * The moved pass shows in its new list after the reload.
     */
    @Override
    public void onTransferPassRequestSuccess() {
        if (isViewAttached()) {
            getView().hideTicketsTransferLoading();
            getView().clearPasses();
        }
        loadPasses(false);
    }

    @Override
    public void onTransferPassRequestError(BMErrors errors) {
        if (isViewAttached()) {
            getView().hideTicketsTransferLoading();
            if (errors != null && !errors.getErrors().isEmpty()) {
                getView().showTicketsTransferError(errors);
            }
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (!retainInstance && getPassesRequest != null) {
            getPassesRequest.cancel();
            getPassesRequest = null;
        }
    }

    @Override
    public void registerAnalytics() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Ticket Storage Screen Entered")
                .putContentType("Ticket Storage Screen")
                .putContentId("TICKET_STORAGE"));
    }
}
