/*
 * Activity that shows one notification passed in its intent, with a toolbar Up button that closes
 * it. On creation it binds the views, colours the status bar, sends a request to mark the
 * notification read, and fills in the title, body and optional link. A connection listener, built
 * in onCreate, is registered in onResume and removed in onPause. It updates a static online flag
 * that gates the link click: when online, the link opens the notification in a web view activity;
 * when offline, it shows a no-connection dialog.
 */
package co.tallato.MVP.View.notifications;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.MarkNotificationReadStatusRequest;
import co.tallato.sdk.Notification;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;

public class FullNotificationActivity extends AppCompatActivity implements MarkNotificationReadStatusRequest.MarkNotificationReadStatusRequestListener {
    private static final String TAG = FullNotificationActivity.class.getSimpleName();
    @BindView(R.id.fullNotificationBody)
    TextView fullNotificationBody;
    @BindView(R.id.fullNotificationTitle)
    TextView fullNotificationTitle;
    @BindView(R.id.Notificationlink)
    TextView fullNotificationLink;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.notificationLinkTV)
    TextView nofoticationlinkTV;
    /**
     * The flag is static, so its value is shared by every instance and outlives the activity. It
     * starts as true, so the link works until an offline event arrives.
     */
    private static Boolean connStatus = true;
    private OnConnectionChangedListener connectionChangedListener;
    Notification notification;

    @Override
    @TargetApi(21)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_notification);
        ButterKnife.bind(this);

        setStatusBarColor();
        setSupportActionBar(toolbar);

        // The extra key must match the one the caller used. init dereferences the notification, so
        // it must be present.
        notification = (Notification) getIntent().getParcelableExtra("notifications");
        // init must run before setupConnectionListening only for the content; the listener itself
        // is not registered until onResume.
        init(notification);
        setupConnectionListening();

    }

    @Override
    public void onResume() {
        super.onResume();
        MasterActivity.addCallback(connectionChangedListener);
    }

    private void init(Notification notification) {
        // The read-status request starts as soon as the screen opens. Its outcome comes back
        // through the two listener methods below, which only log it.
        MarkNotificationReadStatusRequest markInboxRequest = new MarkNotificationReadStatusRequest(this, this, notification);
        markInboxRequest.execute();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(notification.getTitle());
        }
        fullNotificationBody.setText(notification.getBody());
        fullNotificationTitle.setText(notification.getTitle());
        // getLink must not return null. An empty link hides both the link and its label view.
        if (notification.getLink().isEmpty()) {
            fullNotificationLink.setVisibility(View.GONE);
            nofoticationlinkTV.setVisibility(View.GONE);
        } else {
            // The underline flag is ORed into the existing paint flags so that the other text
            // flags are kept.
            fullNotificationLink.setPaintFlags(fullNotificationLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            fullNotificationLink.setText(notification.getLink());
        }
    }

    private void setupConnectionListening() {
        // This only builds the listener. onResume registers it with MasterActivity, and onPause
        // removes it, so events arrive only while the activity is in the foreground.
        connectionChangedListener = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity connectivityStatus) {
                // DISCONNECTED, UNKNOWN and SUSPENDED count as offline. Any other state, such as
                // CONNECTING, sets the flag back to online.
                if (connectivityStatus.getState().equals(NetworkInfo.State.DISCONNECTED) || connectivityStatus.getState().equals(NetworkInfo.State.UNKNOWN) || connectivityStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                    showNoConnectivityDialog();
                    connStatus = false;
                } else {
                    connStatus = true;
                }
            }
        };
    }

    @OnClick(R.id.Notificationlink)
    void gotoWeb() {
        // The flag reflects only the last event received, so with no event yet it is still the
        // default true.
        if (connStatus) {
            Intent intent = new Intent();
            intent.putExtra(WebViewNotificationContainer.NOTIFICATION, notification);
            intent.setClass(App.getContext(), WebViewNotificationContainer.class);
            // The activity is started from the app's current activity rather than from this one,
            // with the notification passed as a parcelable extra.
            App.getActivity().startActivity(intent);
        } else {
            showNoConnectivityDialog();
        }
    }

    @Override
    public void onMarkNotificationReadStatusSuccess() {
        // Both outcomes are only logged. A failed mark-read request leaves the screen unchanged.
        Log.d(TAG, "onMarkNotificationReadStatusSuccess() - Notification marked read successfully");
    }

    @Override
    public void onMarkNotificationReadStatusError(BMErrors errors) {
        Log.d(TAG, "onMarkNotificationReadStatusError() called with: errors = [" + errors + "]");
    }

    @TargetApi(21)
    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 23 and later use the getColor overload that takes a theme, here null. API 21 and
            // 22 fall back to the older single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark, null));
            } else {
                this.getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

            }
        }
        // The title colour is set on every API level, outside the version checks.
        toolbar.setTitleTextColor(Color.WHITE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up closes this activity and returns to whatever started it; the item is still
                // passed to super.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        MasterActivity.removeCallback(connectionChangedListener);
    }

    private void showNoConnectivityDialog() {
        // The dialog is built on this activity, and its single OK button only dismisses it.
        new MaterialDialog.Builder(FullNotificationActivity.this)
                .title(getString(R.string.con_error_title))
                .content(getString(R.string.con_error_body))
                .positiveText(getString(R.string.ok))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                    }
                }).show();
    }
}
