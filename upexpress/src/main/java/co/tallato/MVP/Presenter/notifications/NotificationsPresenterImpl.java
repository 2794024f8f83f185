/*
 * Presents the notifications screen: it shows a loading dialog, asks bmNetwork for the list, and
 * turns the listener's onNext, onError and onComplete callbacks into view calls. The last
 * delivered list is kept in a field so that the later error and completion callbacks can choose
 * between the error dialog, the empty-state layout and the list. Every view call is guarded by
 * isViewAttached, because a callback can arrive after the view has gone. bmNetwork must be
 * injected before loadNotifications runs.
 */
package co.tallato.MVP.Presenter.notifications;

import android.app.Activity;
import android.util.Log;

import co.tallato.App;
import co.tallato.MVP.View.notifications.NotificationsView;
import co.tallato.R;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.GetNotifications;
import co.tallato.sdk.Notification;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;

import javax.inject.Inject;

public class NotificationsPresenterImpl extends MvpBasePresenter<NotificationsView> implements NotificationsPresenter {

    private final String TAG = getClass().getSimpleName();

    @Inject
    BmNetwork bmNetwork;

    /**
     * Captured once, when the presenter is built, and handed to the network call; the empty-list
     * dialog looks up App.getActivity() again when it is shown.
     */
    private final Activity activity = App.getActivity();

    /**
     * Null until the first onNext of any load. It is not cleared when a new load starts, so
     * onError and onComplete of a later load see the earlier list until a new one arrives.
     */
    private ArrayList<Notification> notification;

    public NotificationsPresenterImpl() {
        // Members are injected here, so bmNetwork is set before any call to loadNotifications
        // dereferences it.
        App.inject(this);
    }

    @Override
    public void loadNotifications() {
        if (isViewAttached()) {
            getView().showNotificationLoadingDialog();
        }
        bmNetwork.getNotifications(0, activity, new GetNotifications.GetNotificationsListener() {

            @Override
            public void onNext(ArrayList<Notification> notifications) {
                // Stored even when no view is attached, so that onError and onComplete can still
                // decide from it.
                notification = notifications;
                if (isViewAttached()) {
                    getView().hideNotificationLoadingDialog();

                    // An empty list shows this dialog, and onComplete then also shows the
                    // no-notification layout, so the user gets both.
                    if (notifications.isEmpty()) {
                        showNoNotificationsDialog();
                    } else {
                        getView().setNotifications(notifications);
                    }

                }
            }

            @Override
            public void onError(BMErrors errorCode, Throwable e) {
                if (isViewAttached()) {
                    getView().hideNotificationLoadingDialog();
                    // The error dialog appears when no list has arrived, or when an earlier onNext
                    // delivered an empty list and the message is exactly "timeout".
                    if (notification == null || (notification.isEmpty() && "timeout".equals(e.getLocalizedMessage()))) {
                        getView().showErrorDialog();
                    }
                }
                // Logged whether or not a view is attached.
                Log.e(TAG, "onGetNotificationsRequestError: ");
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete() getting Notifications");
                if (isViewAttached()) {
                    getView().hideNotificationLoadingDialog();
                    // An empty list shows the empty-state layout; a non-empty list, or no list at
                    // all (null), hides it.
                    if (notification != null) {
                        if (notification.isEmpty()) {
                            getView().showNoNotificationLayout();
                        } else {
                            getView().hideNoNotificationLayout();
                        }
                    } else {
                        getView().hideNoNotificationLayout();
                    }
                }

            }
        });
    }

    private void showNoNotificationsDialog() {
        // Built on the activity that is current when the dialog is shown; the OK button only
        // dismisses it.
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.no_notifications)
                .content(R.string.notifications_not_available)
                .positiveText(App.getActivity().getString(R.string.ok))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void registerAnalytics(){
        // Records one Answers content-view event for entering the notifications screen.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Notifications Screen Entered")
                .putContentType("Notifications Screen")
                .putContentId("NOTIFICATIONS"));
    }
}
