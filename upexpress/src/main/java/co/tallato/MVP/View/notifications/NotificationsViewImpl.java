/*
 * Fragment listing notifications, backed by its presenter. onViewCreated binds the views,
 * registers analytics, and builds the progress dialog and the list with its adapter. Each resume
 * sets the toolbar title and registers a connectivity listener, which onPause removes. A connected
 * event makes the presenter reload the notifications, and an offline event shows the shared
 * no-connection dialog. The presenter then calls back to toggle the loading dialog, show an error
 * dialog with a retry button, or pass the list, and an empty list swaps the list for an
 * empty-state layout.
 */
package co.tallato.MVP.View.notifications;

import android.app.ProgressDialog;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.App;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.BaseMvpFragment;
import co.tallato.MVP.Presenter.notifications.NotificationsPresenter;
import co.tallato.MVP.Presenter.notifications.NotificationsPresenterImpl;
import co.tallato.MVP.View.notifications.rec_view.NotificationRecViewAdapter;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.Notification;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;

import java.util.ArrayList;

public class NotificationsViewImpl extends BaseMvpFragment<NotificationsView, NotificationsPresenter> implements NotificationsView {
    private static final String TAG = NotificationsViewImpl.class.getSimpleName();
    /**
     * The dialog is public and static, so it is replaced each time a view is created and is tied
     * to that fragment's context.
     */
    public static ProgressDialog loadingNotification;
    @BindView(R.id.notificationsRecyclerView)
    RecyclerView notificationsRecyclerView;
    @BindView(R.id.noNotificationsView)
    LinearLayout noNotificationsView;
    /**
     * The adapter is static and replaced by each initRecyclerView, so setNotifications always
     * feeds the most recently created list.
     */
    private static NotificationRecViewAdapter adapter;
    /**
     * This holds the last connectivity event for any instance. It stays null until the first event
     * arrives.
     */
    private static Connectivity connStatus;
    private OnConnectionChangedListener connectionChangedListener;

    @Override
    public NotificationsPresenter createPresenter() {
        return new NotificationsPresenterImpl();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_notifications;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because initRecyclerView uses the bound RecyclerView.
        ButterKnife.bind(this, view);

        presenter.registerAnalytics();
        initProgressDialog();
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new NotificationRecViewAdapter();
        notificationsRecyclerView.setLayoutManager(layoutManager);
        notificationsRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setNotifications(ArrayList<Notification> notifications) {
        // The list must not be null. For example, an empty list hides the RecyclerView and shows
        // the no-notifications layout, yet the adapter still receives it.
        if (notifications.isEmpty()) {
            showNoNotificationLayout();
        } else {
            hideNoNotificationLayout();
        }
        adapter.setNotifications(notifications);
        // A full data refresh is used because the whole list is replaced at once.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoNotificationLayout() {
        notificationsRecyclerView.setVisibility(View.GONE);
        noNotificationsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoNotificationLayout() {
        notificationsRecyclerView.setVisibility(View.VISIBLE);
        noNotificationsView.setVisibility(View.GONE);
    }

    @Override
    public void showNotificationLoadingDialog() {
        // This depends on initProgressDialog having run in onViewCreated; before that the static
        // field is null or belongs to an earlier view.
        loadingNotification.show();
    }

    @Override
    public void hideNotificationLoadingDialog() {
        loadingNotification.dismiss();
    }

    @Override
    public void showErrorDialog() {
        // The dialog is shown on the app's current activity. Its only button is the negative
        // Retry, which reloads through the presenter before dismissing.
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.con_error_title)
                .content(R.string.con_error_body)
                .negativeText(R.string.retry)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        presenter.loadNotifications();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        MasterActivity.toolbar.setTitle(getString(R.string.action_notification));
        // A new listener is made and registered on every resume, and onPause removes it, so only
        // one is active at a time.
        initNetworkScanning();
    }

    @Override
    public void onPause() {
        super.onPause();
        MasterActivity.removeCallback(connectionChangedListener);
    }

    /**
     * Loading is driven by connectivity events. A connected state reloads the notifications; an
     * offline state shows the shared no-connection dialog. The listener is removed again in onPause.
     */
    private void initNetworkScanning() {
        connectionChangedListener = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity connectivityStatus) {
                // The status is stored before the check, so getConnectivityStatus also reports
                // offline events.
                connStatus = connectivityStatus;
                if (connectivityStatus.getState().equals(NetworkInfo.State.DISCONNECTED) || connectivityStatus.getState().equals(NetworkInfo.State.UNKNOWN) || connectivityStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                    MasterActivity.showNoConnectionDialog();

                } else
                    presenter.loadNotifications();
            }
        };
        MasterActivity.addCallback(connectionChangedListener);
    }

    public static Connectivity getConnectivityStatus (){
        return connStatus;
    }

    private void initProgressDialog() {
        loadingNotification = new ProgressDialog(getContext());
        loadingNotification.setMessage("Loading Notifications...");
        // Because the dialog cannot be cancelled, only hideNotificationLoadingDialog closes it.
        loadingNotification.setCancelable(false);
    }
}
