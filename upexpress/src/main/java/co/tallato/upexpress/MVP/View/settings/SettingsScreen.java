/*
 * Builds the settings screen as SettingsItemView rows in two LinearLayouts. The personal list
 * depends on login state and the user's profile type, and the more-info list holds a single
 * acknowledgments row. Login state comes from TallatoSDK. When logged in, onResume and a
 * successful user-info fetch both store the name and email in AppConstants, pass the user to
 * setUserInfo, clear the personal list and rebuild it. A login started by login() comes back
 * through onActivityResult with request code 164, which starts that fetch. Sign-in and sign-out
 * also toggle the static menu items on MainActivity.
 */
package co.tallato.upexpress.MVP.View.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.App;
import co.tallato.BuildConfig;
import co.tallato.MVP.View.settings.SettingsItem;
import co.tallato.MVP.View.settings.SettingsItemView;
import co.tallato.MVP.View.settings.SettingsViewImpl;
import co.tallato.MVP.View.settings.payment_methods.PaymentMethodsViewImpl;
import co.tallato.MVP.View.ticket_storage.TicketStorageViewImpl;
import co.tallato.MasterActivity;
import co.tallato.SignInActivity;
import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.GetUserInfoRequest;
import co.tallato.sdk.User;
import co.tallato.upexpress.Helpers.AppConstants;
import co.tallato.upexpress.Login.UpeLoginActivity;
import co.tallato.upexpress.MVP.View.authentication.AuthenticationActivity;
import co.tallato.upexpress.MVP.View.home.HomeScreen;
import co.tallato.upexpress.MVP.View.settings.purchase_history.PurchaseHistoryScreen;
import co.tallato.upexpress.MainActivity;
import co.tallato.upexpress.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.aboutlibraries.Libs;
import com.mikepenz.aboutlibraries.LibsBuilder;
import com.mikepenz.aboutlibraries.ui.LibsSupportFragment;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public class SettingsScreen extends SettingsViewImpl implements GetUserInfoRequest.GetUserInfoRequestListener {

    private static final String TAG = "SettingsScreen";
    /**
     * These are static, so the URLs chosen by setPersonalSettingsOptions are shared by every
     * instance of this screen.
     */
    private static String PROFILE_URL;
    private static String PWD_URL;

    @BindView(R.id.personalSettingsList)
    LinearLayout personalSettingsList;
    @BindView(R.id.moreInfoList)
    LinearLayout moreInfoList;
    @BindView(R.id.settingsTopView)
    LinearLayout settingsTopView;
    /**
     * Kept as a field so a rebuild after login can remove the sign-in row from
     * personalSettingsList.
     */
    private SettingsItemView signInSettings;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigns the three LinearLayouts; they stay null until this runs.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen resumes, the center image is hidden and the activity is told a main
        // screen is showing. When logged in, the personal list is then rebuilt from the SDK's
        // stored user.
        MainActivity.hideCenterImage();
        MasterActivity.setIsOnOneOfTheMainScreens(true);
        if (TallatoSDK.isLoggedIn()) {
            loadUIAfterLogin();
        }
    }

    @Override
    public void setPersonalSettingsOptions() {

        // The switch value is the literal "release", so only that case runs and the production
        // profile and password URLs are loaded from resources.
        switch ("release") {
            case "uat":
                PROFILE_URL = getResources().getString(R.string.uat_profile_url);
                PWD_URL = getResources().getString(R.string.uat_password_url);
                break;

            case "alpha":
                PROFILE_URL = getResources().getString(R.string.alpha_profile_url);
                PWD_URL = getResources().getString(R.string.alpha_password_url);
                break;

            case "staging":
                PROFILE_URL = getResources().getString(R.string.staging_profile_url);
                PWD_URL = getResources().getString(R.string.staging_password_url);
                break;

            case "production":
                PROFILE_URL = getResources().getString(R.string.production_profile_url);
                PWD_URL = getResources().getString(R.string.production_password_url);
                break;

            case "release":
                PROFILE_URL = getResources().getString(R.string.production_profile_url);
                PWD_URL = getResources().getString(R.string.production_password_url);
                break;
        }

        // Rows are appended to personalSettingsList, not replaced. loadUIAfterLogin and
        // onGetUserInfoRequestSuccess clear the list first so a rebuild does not repeat rows.
        if (TallatoSDK.isLoggedIn()) {
            User user = TallatoSDK.SDKUtility.getUserInfo();

            settingsTopView.setVisibility(View.VISIBLE);

            // Remove Sign in settings if it's already displayed
            personalSettingsList.removeView(signInSettings);
            // The profile row is hidden for a "Tallato" profile type, compared
            // case-insensitively. With a null user, both this row and the password row are left
            // out, but the rest are still added.
            if(user!=null && !"Tallato".equalsIgnoreCase(user.getProfileType())){
                // Each row pairs an icon, a title string and a click lambda through
                // SettingsItem.Builder, wrapped in a SettingsItemView on getContext().
                personalSettingsList.addView(new SettingsItemView(getContext(),
                        new SettingsItem.Builder()
                                .setIcon(MaterialDrawableBuilder.IconValue.ACCOUNT)
                                .setTitle(getString(R.string.settings_your_profile))
                                .setSettingsItemClickListener(v -> {

                                    Log.d("set", "onCLicked in settings");
                                    // The profile and password rows both open
                                    // AuthenticationActivity and differ only in the
                                    // EXTRA_KEY_DEFAULT_SCREEN value: ACCOUNT_MANAGEMENT here,
                                    // CHANGE_PASSWORD below.
                                    Intent intent = new Intent(getActivity(), AuthenticationActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("EXTRA_KEY_DEFAULT_SCREEN", "ACCOUNT_MANAGEMENT");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                })
                                .build()));
            }
            // The password row needs a non-null user whose profile type equals this one value,
            // ignoring case. Any other type, including the one that hides the profile row, gets no
            // password row.
            if(user!=null && "metrolinx".equalsIgnoreCase(user.getProfileType())){
                personalSettingsList.addView(new SettingsItemView(getContext(),
                        new SettingsItem.Builder()
                                .setIcon(MaterialDrawableBuilder.IconValue.LOCK_OUTLINE)
                                .setTitle(getString(R.string.settings_change_pwd))
                                .setSettingsItemClickListener(v -> {
                                    Intent intent = new Intent(getActivity(), AuthenticationActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("EXTRA_KEY_DEFAULT_SCREEN", "CHANGE_PASSWORD");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                })
                                .build()));
            }
            // Setup personal settings items
            personalSettingsList.addView(new SettingsItemView(getContext(),
                    new SettingsItem.Builder()
                            .setIcon(MaterialDrawableBuilder.IconValue.CLOUD_OUTLINE)
                            .setTitle(getString(R.string.settings_ticket_strg))
                            .setSettingsItemClickListener(v -> {
                                // Connectivity is checked when the row is tapped, not when it is
                                // built.
                                if (!isThereInternet()) {
                                    showConnectionErrorDialog();
                                } else {
                                    Fragment ticketStorageFragment = new TicketStorageViewImpl();
                                    // The ticket storage, purchase history and payment methods
                                    // rows each pass a freshly created fragment to
                                    // MasterActivity.switchFragmentsWithBackStack for
                                    // R.id.container on every tap.
                                    MasterActivity.switchFragmentsWithBackStack(R.id.container, ticketStorageFragment, true);
                                }
                            })
                            .build()));

            personalSettingsList.addView(new SettingsItemView(getContext(),
                    new SettingsItem.Builder()
                            .setIcon(MaterialDrawableBuilder.IconValue.FILE_OUTLINE)
                            .setTitle(getString(R.string.settings_purchase_hist))
                            .setSettingsItemClickListener(v -> {
                                if (!isThereInternet()) {
                                    showConnectionErrorDialog();
                                } else {
                                    MasterActivity.switchFragmentsWithBackStack(R.id.container, new PurchaseHistoryScreen(), true);
                                }
                            })
                            .build()));

            personalSettingsList.addView(new SettingsItemView(getContext(),
                    new SettingsItem.Builder()
                            .setIcon(MaterialDrawableBuilder.IconValue.CREDIT_CARD_MULTIPLE)
                            .setTitle(getString(R.string.settings_payment_methods))
                            .setSettingsItemClickListener(v -> {
                                if (!isThereInternet()) {
                                    showConnectionErrorDialog();
                                } else {
                                    Fragment paymentMethodsFragment = new PaymentMethodsViewImpl();                                    MasterActivity.switchFragmentsWithBackStack(R.id.container, paymentMethodsFragment, true);
                                }
                            })
                            .build()));

            personalSettingsList.addView(new SettingsItemView(getContext(),
                    new SettingsItem.Builder()
                            .setIcon(MaterialDrawableBuilder.IconValue.LOGOUT)
                            .setTitle(getString(R.string.settings_sign_out))
                            .setSettingsItemClickListener(v -> {
                                // Sign-out also clears every web cookie, the rider's name and
                                // email and the cloud-preference flag. It then returns to
                                // HomeScreen and swaps the menu so Sign in shows again.
                                TallatoSDK.logout(getContext());
                                // The name and email are reset to empty strings, not null.
                                co.tallato.Helpers.AppConstants.setCurrentUserName("");
                                co.tallato.Helpers.AppConstants.setCurrentUserEmail("");
                                App.getCookieManager().removeAllCookie();
                                AppConstants.setIsPreferenceSavedToCloud(false);
                                MasterActivity.switchFragmentsWithBackStack(R.id.container, new HomeScreen(), true);
                                // Sign-out shows Sign in and hides Sign out in the menu, the
                                // reverse of what onActivityResult does.
                                MainActivity.signInItem.setVisible(true);
                                MainActivity.signOutItem.setVisible(false);
                            })
                            .build()));
        } else {
            // When logged out, the top view is set to GONE, so it takes no space, and only the
            // sign-in row is added.
            settingsTopView.setVisibility(View.GONE);
            signInSettings = new SettingsItemView(getContext(),
                    new SettingsItem.Builder()
                            .setIcon(MaterialDrawableBuilder.IconValue.LOGIN)
                            .setTitle(getString(R.string.signin))
                            .setSettingsItemClickListener(v -> startAuthActivity())
                            .build());
            // Inject Sign in settings option on Personal settings if user wasn't logged in.
            personalSettingsList.addView(signInSettings);
        }
    }

    @Override
    public void setMoreInfoSettingsOptions() {
        // Each call appends one acknowledgments row to moreInfoList; calling it again without
        // clearing the list adds a duplicate row.
        SettingsItem settingsItem = new SettingsItem.Builder()
                .setIcon(MaterialDrawableBuilder.IconValue.CLIPBOARD_CHECK)
                .setTitle(getString(R.string.settings_ack))
                .setSettingsItemClickListener(v -> {
                    MasterActivity.toolbar.setTitle(getString(R.string.acknowledgments));
                    // withFields hands over co.tallato.R.string's fields, which the library reads
                    // for its library entries. The toolbar title is set first, before the fragment
                    // is swapped in.
                    LibsSupportFragment fragment = new LibsBuilder()
                            // Pass fields of your application.
                            .withFields(co.tallato.R.string.class.getFields())
                            .withAboutIconShown(true)
                            .withAboutVersionShown(true)
                            .withActivityStyle(Libs.ActivityStyle.LIGHT_DARK_TOOLBAR)
                            .withActivityTitle(getResources().getString(R.string.acknowledgments))
                            .withAboutAppName(getString(R.string.app_name))
                            .withSortEnabled(true)
                            .supportFragment();
                    // This switch goes through MainActivity, while the personal rows use
                    // MasterActivity.
                    MainActivity.switchFragmentsWithBackStack(R.id.container, fragment, true);
                })
                .build();

        moreInfoList.addView(new SettingsItemView(getContext(), settingsItem));
    }

    /**
     * Shows the same dialog as SettingsItemClickListener: built on App.getActivity() with a single
     * dismiss button. Being protected, it can be overridden by subclasses.
     */
    protected void showConnectionErrorDialog() {
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.con_error_title)
                .content(R.string.con_error_body)
                .negativeText(R.string.dialog_dismiss)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 164 is the login request code used in login()
        if (requestCode == 164 && resultCode == Activity.RESULT_OK) {
            // On success the first-time-login flag is set and the menu switches to Sign out before
            // the user info arrives. The fetch then reports back to this fragment as its listener.
            TallatoSDK.setIsFirstTimeLogin(true);
            MainActivity.signInItem.setVisible(false);
            MainActivity.signOutItem.setVisible(true);
            GetUserInfoRequest request = new GetUserInfoRequest(App.getActivity(), this, getString(R.string.status_loading));
            request.execute();
        }
    }

    protected void login() {
        // BuildConfig.USE_MS_LOGIN picks UpeLoginActivity or SignInActivity. Both are started for
        // a result with code 164, the value onActivityResult checks.
        if (BuildConfig.USE_MS_LOGIN) {
            Intent loginIntent = new Intent(getActivity(), UpeLoginActivity.class);
            startActivityForResult(loginIntent, 164);
        } else {
            Intent loginIntent = new Intent(getActivity(), SignInActivity.class);
            startActivityForResult(loginIntent, 164);
        }
    }

    @Override
    public void onGetUserInfoRequestSuccess(User userInfo) {
        // Runs the same steps as loadUIAfterLogin, but with the freshly fetched user, so the rows
        // follow that user's profile type.
        co.tallato.Helpers.AppConstants.setCurrentUserName(userInfo.getFullName());
        co.tallato.Helpers.AppConstants.setCurrentUserEmail(userInfo.getEmail());

        setUserInfo(userInfo);

        personalSettingsList.removeAllViews();
        setPersonalSettingsOptions();
    }

    @Override
    public void onGetUserInfoRequestError(BMErrors errors) {
        // The error is only logged, and the rows built before the fetch stay as they were.
        Log.d(TAG, "onGetUserInfoRequestError() called with: " + "errors = [" + errors + "]");
    }

    /**
     * Only reached from onResume when TallatoSDK.isLoggedIn() is true. It reads the SDK's stored
     * user three times.
     */
    private void loadUIAfterLogin() {
        // Relies on getUserInfo being non-null while logged in, since getFullName is called on it
        // directly.
        co.tallato.Helpers.AppConstants.setCurrentUserName(TallatoSDK.SDKUtility.getUserInfo().getFullName());
        co.tallato.Helpers.AppConstants.setCurrentUserEmail(TallatoSDK.SDKUtility.getUserInfo().getEmail());

        setUserInfo(TallatoSDK.SDKUtility.getUserInfo());

        personalSettingsList.removeAllViews();
        setPersonalSettingsOptions();
    }

    public void startAuthActivity(){

        // Uses ApiUtility.internetIsAvailable and MasterActivity.showNoConnectionDialog, not the
        // isThereInternet check and dialog that the personal rows use.
        if (!ApiUtility.internetIsAvailable(getActivity())) {
            MasterActivity.showNoConnectionDialog();
        } else {
            // AuthenticationActivity is started without a request code, so onActivityResult is not
            // reached from this path.
            Intent loginIntent = new Intent(getActivity(), AuthenticationActivity.class);
            startActivity(loginIntent);
        }
    }


}
