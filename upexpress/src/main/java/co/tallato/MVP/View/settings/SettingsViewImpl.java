/*
 * Settings screen fragment. When its view is created, it binds its views, asks the presenter for
 * the settings options, and fills in the user's name and email and the app and SDK version texts.
 * While resumed, it marks itself in a static flag, refreshes the drawer menu and toolbar title,
 * shows a PIN dialog when a PIN is set, and listens for connectivity changes through
 * MasterActivity. The result is kept in a static flag that other code reads through static
 * getters. The listener is created and added in onResume and removed in onPause, so it reacts only
 * while the screen is in front.
 */
package co.tallato.MVP.View.settings;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.BaseMvpFragment;
import co.tallato.MVP.Presenter.settings.SettingsPresenter;
import co.tallato.MVP.Presenter.settings.SettingsPresenterImpl;
import co.tallato.MasterActivity;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.User;

import com.crashlytics.android.Crashlytics;
import com.github.pwittchen.reactivenetwork.library.Connectivity;

public class SettingsViewImpl extends BaseMvpFragment<SettingsView, SettingsPresenter> implements SettingsView {

    @BindView(R.id.settingsUserName)
    TextView settingsUserName;

    @BindView(R.id.settingsUserEmail)
    TextView settingsUserEmail;

    @BindView(R.id.personalSettingsList)
    LinearLayout personalSettingsList;

    @BindView(R.id.moreInfoList)
    LinearLayout moreInfoList;

    @BindView(R.id.appVersionTV)
    TextView appVersionTV;

    @BindView(R.id.appName)
    TextView appName;

    @BindView(R.id.settingsTopView)
    LinearLayout settingsTopView;

    @BindView(R.id.sdkVersionTV)
    TextView sdkVersionTV;

    @BindView(R.id.iv_branding_logo)
    ImageView brandingLogo;

    @BindView(R.id.tv_branding_name)
    TextView brandingName;

    /**
     * Created anew in each onResume; onPause removes this exact instance, so the field must not be
     * replaced between the two calls.
     */
    private OnConnectionChangedListener connectionCallback;
    /**
     * Last non-null status delivered to the callback.
     */
    private Connectivity currentNetStatus;

    private static final int LOG_IN_USE_TICKETS = 166;

    /**
     * Static, so it is shared by every instance and outlives this screen; it starts true and
     * changes only when the callback runs.
     */
    private static boolean isThereInternet = true;
    /**
     * Set true in onResume and cleared only in onDestroy, so it stays true after onPause and
     * onDestroyView.
     */
    private static boolean isFromSettingsScreen = false;
    private String TAG = SettingsViewImpl.class.getSimpleName();

    @Override
    public SettingsPresenter createPresenter() {
        return new SettingsPresenterImpl();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_settings;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the presenter is asked for options and before any text below
        // is set.
        ButterKnife.bind(this, view);
        view.announceForAccessibility(getContext().getString(R.string.navigation_item_settings));
        presenter.getSettingsOptions();
        presenter.registerAnalytics();
        settingsUserName.setText(AppConstants.getCurrentUserName());
        settingsUserEmail.setText(AppConstants.getCurrentUserEmail());
        appVersionTV.setText(String.format("V %s", "1.4.51"));
        // Produces the app_name string followed by " Mobile App".
        appName.setText(String.format("%s Mobile App", getContext().getResources().getString(R.string.app_name)));
        if ("Transit Brand One".equals("Transit Brand Two")) {
            appName.setContentDescription(String.format("%s Mobile App", getContext().getResources().getString(R.string.app_name_description)));
        }
        // Shown as "SDK V " followed by the version the SDK reports for this activity.
        sdkVersionTV.setText(String.format("SDK V %s", TallatoSDK.getSdkVersion(getActivity())));
    }

    @Override
    public void setPersonalSettingsOptions() {
    }

    @Override
    public void setMoreInfoSettingsOptions() {
    }

    @Override
    public void hideTallatoBranding(int visibility) {
        // The same visibility value, such as View.VISIBLE or View.GONE, goes to both views, so the
        // logo and name always show or hide together.
        brandingLogo.setVisibility(visibility);
        brandingName.setVisibility(visibility);
    }

    //Getter and Setter for connectionState flag
    public static boolean isThereInternet() {
        return isThereInternet;
    }

    public static void setIsThereInternet(boolean isThereInternet) {
        SettingsViewImpl.isThereInternet = isThereInternet;
    }

    //Getter for isFromSettingsScreen flag.
    public static boolean isFromSettingsScreen() {
        return isFromSettingsScreen;
    }

    private void setupConnectionListening() {
        // Every state other than DISCONNECTED, UNKNOWN and SUSPENDED counts as online, so
        // CONNECTING and DISCONNECTING also set the flag true; a null status sets it false.
        connectionCallback = connectivityStatus -> {
            if (connectivityStatus != null) {
                currentNetStatus = connectivityStatus;
                if (!currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED) &&
                        !currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN) &&
                        !currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                    setIsThereInternet(true);
                } else {
                    setIsThereInternet(false);
                }
            } else {
                setIsThereInternet(false);
            }
        };
    }

    /**
     * Takes a packed ARGB color value, not a resource id: 0xFF000000 gives opaque black.
     */
    public void setTopViewColor(@ColorInt int colorID) {
        settingsTopView.setBackgroundColor(colorID);
    }

    //setting up the screen
    @Override
    public void onResume() {
        super.onResume();
        isFromSettingsScreen = true;
        NavigationDrawerMasterActivity.setTheMenuItemsAsPerTheCurrentState();
        MasterActivity.toolbar.setTitle(getString(R.string.drawer_settings));
        // Because this check is in onResume, the PIN dialog is shown every time the screen resumes
        // while a PIN is set, including on return from the background.
        if (AppConstants.isPinSet()) {
            presenter.showPinDialog(getContext());
        }
        // The callback must exist before it is added; a fresh one is made on every resume to pair
        // with the removal in onPause.
        setupConnectionListening();
        MasterActivity.addCallback(connectionCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the same instance added in onResume, so no status updates reach this fragment
        // while it is paused.
        MasterActivity.removeCallback(connectionCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isFromSettingsScreen = false;
    }

    public void setUserInfo(User user) {
        if (!"Transit Brand One".equals("Transit Brand Three")) {
            // send the user uuid to Crashlytics
            Crashlytics.setUserIdentifier(user.getUuid());
        }

        // The views are null before binding and after the binding is cleared, so the labels are
        // refreshed only while bound. The texts come from AppConstants, not from the user passed
        // in.
        if (settingsUserName != null && settingsUserEmail != null) {
            settingsUserName.setText(AppConstants.getCurrentUserName());
            settingsUserEmail.setText(AppConstants.getCurrentUserEmail());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
