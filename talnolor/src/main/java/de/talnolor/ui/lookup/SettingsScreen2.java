/*
 * Fragment for the settings screen. onCreateView inflates the layout and binds each SettingItem to
 * its button, hiding unavailable ones. It shows or hides the feedback, reset and about rows
 * according to config flags, and removes the bottom divider of the last visible general row.
 * Finally it sets up either the contacts permission toggle or a permission list. The helper
 * listeners in this package call back into its package-private fields and methods, such as
 * permissionPrefs, permissionModel, applyPermissionState and resetSettings. setResumed refreshes
 * whichever permission view was built.
 */
package de.talnolor.ui.lookup;

import de.talnolor.framework.ConfirmDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.AppSettings;
import de.talnolor.app.SettingsStore;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.takemethere.StopList;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.main.ConfirmCallback;
import de.talnolor.main.SessionCleaner;
import de.talnolor.main.StackManager;
import de.talnolor.maps.livemap.MapCache;
import de.talnolor.reviews.ReviewManager;
import de.talnolor.storage.AppStorage;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.ComplexSettingsButton;
import de.talnolor.ui.view.ContactsAdapter;
import de.talnolor.ui.view.ShowPermissionButton;
import de.talnolor.ui.view.ShowPermissionButtonModel;
import de.talnolor.utils.ActionPage;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.ListUtils;

import java.util.ArrayList;

public class SettingsScreen2 extends TalnolorFragment {

    /**
     * Non-null only when the contacts permission toggle was set up in onCreateView. setResumed
     * uses this to decide which view to refresh.
     */
    ShowPermissionButtonModel permissionModel;
    /**
     * Shared settings store that the setting items and listeners read and write through this
     * screen.
     */
    SettingsStore permissionPrefs = SettingsStore.getInstance();
    /**
     * Set only when the permission list branch was taken.
     */
    private ContactsAdapter contactsAdapter;

    /**
     * Sets an ActionPage as menu listener, tied to the parent fragment, and sets the localized settings
     * title.
     */
    public SettingsScreen2(AppEnvironment appEnvironment, TalnolorFragment parent) {
        super(appEnvironment);
        setMenuListener(new ActionPage(appEnvironment, this, parent));
        setTitle(getContext().getString(R.string.haf_nav_title_settings));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.haf_screen_settings, container, false);

        // Each bind tolerates a missing button in the layout. The setting objects are still
        // constructed, so their constructors run even when the row is absent.
        bindSettingButton((ComplexSettingsButton) root.findViewById(R.id.button_settings_language), new LanguageSetting(this));
        bindSettingButton((ComplexSettingsButton) root.findViewById(R.id.button_settings_ticket), new TicketSetting(this));
        bindSettingButton((ComplexSettingsButton) root.findViewById(R.id.button_settings_main_stack), new MainStackSetting(this));
        bindSettingButton((ComplexSettingsButton) root.findViewById(R.id.button_settings_take_me_home_address), new HomeAddressSetting(this));
        bindSettingButton((ComplexSettingsButton) root.findViewById(R.id.button_takemethere_addresses), new TakeMeThereSetting(this));
        bindSettingButton((ComplexSettingsButton) root.findViewById(R.id.button_settings_tracking), new TrackingSetting(this));

        ComplexSettingsButton feedbackButton = (ComplexSettingsButton) root.findViewById(R.id.button_settings_feedback);
        // Layouts may omit these rows, so every optional button is null-checked before use.
        // Feedback stays hidden unless SMARTREVIEW_SETTING_BUTTON_ENABLED is true.
        if (feedbackButton != null) {
            if (AppConfig.getInstance().getBoolean("SMARTREVIEW_SETTING_BUTTON_ENABLED", false)) {
                feedbackButton.setOnClickListener(new FeedbackClickListener(this));
            } else {
                feedbackButton.setVisibility(View.GONE);
            }
        }

        RecyclerView permissionList = (RecyclerView) root.findViewById(R.id.layout_permission_button_list);
        TextView allowAccessText = (TextView) root.findViewById(R.id.text_allow_access);

        ComplexSettingsButton resetButton = (ComplexSettingsButton) root.findViewById(R.id.button_settings_reset);
        if (resetButton != null) {
            // Reset defaults to hidden, whereas about, below, defaults to shown.
            if (AppConfig.getInstance().getBoolean("SETTINGS_RESTORE_DEFAULT_SHOW", false)) {
                resetButton.setVisibility(View.VISIBLE);
                resetButton.setOnClickListener(new ResetClickListener(this));
            } else {
                resetButton.setVisibility(View.GONE);
            }
        }

        ComplexSettingsButton aboutButton = (ComplexSettingsButton) root.findViewById(R.id.button_settings_about);
        if (aboutButton != null) {
            if (AppConfig.getInstance().getBoolean("SETTINGS_APP_INFO_SHOW", true)) {
                aboutButton.setVisibility(View.VISIBLE);
                aboutButton.setOnClickListener(new AboutClickListener(this));
            } else {
                aboutButton.setVisibility(View.GONE);
            }
        }

        // This must run after every row's visibility has been decided above; otherwise the divider
        // could be removed from a row that is hidden afterwards.
        ViewGroup generalLayout = (ViewGroup) root.findViewById(R.id.layout_settings_general);
        // The loop walks backwards from the last child and stops at the first visible one. For
        // example, with children A, B and C where C is gone, B's bottom divider is hidden. Each
        // row is expected to contain divider_bottom.
        int lastVisibleChild = generalLayout.getChildCount() - 1;
        boolean done = false;
        while (!done && lastVisibleChild >= 0) {
            View child = generalLayout.getChildAt(lastVisibleChild);
            if (child.getVisibility() == View.VISIBLE) {
                child.findViewById(R.id.divider_bottom).setVisibility(View.GONE);
                done = true;
            }
            --lastVisibleChild;
        }

        // items feeds only the permission list branch, and an empty list skips that branch.
        ArrayList<String> items =  (ArrayList<String>) ListUtils.toArrayList(talnolorContext.getContext());
        ShowPermissionButton contactPermissionsButton = (ShowPermissionButton) root.findViewById(R.id.show_perm_button_contacts_androidL);
        // There are three exclusive branches. The contacts toggle is used when its button exists
        // and contacts should be asked for; otherwise the adapter list is used when there are
        // items; otherwise the allow-access heading is hidden.
        if(contactPermissionsButton != null && AppSettings.getInstance().isAskForContacts()) {
            boolean addressAccessAllowed = permissionPrefs.isAddressAccessAllowed();
            permissionModel = new ShowPermissionButtonModel(getString(R.string.haf_settings_permissions_name_contacts),
                    ContextCompat.getDrawable(getContext(), R.drawable.haf_ic_contacts),
                    getString(R.string.haf_settings_permissions_contacts_descr));
            permissionModel.setLastEntry(true);
            // The toggle's on/off state mirrors the stored address access flag, and
            // AddressAccessResultListener keeps the two in step after later answers.
            applyPermissionState(permissionModel, addressAccessAllowed);
            contactPermissionsButton.setModel(permissionModel);
            contactPermissionsButton.setOnClickListener(new AddressAccessClickListener(this));
        } else if(permissionList != null && items.size() > 0) {
            // A non-scrolling manager is used so the list never scrolls vertically on its own.
            RecyclerView.LayoutManager mLayoutManager = new NonScrollingLayoutManager(this, talnolorContext.getContext());
            ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
            permissionList.setLayoutManager(mLayoutManager);
            contactsAdapter = new ContactsAdapter(items, talnolorContext.getContext());
            contactsAdapter.setOnItemClickListener(new PermissionListClickListener(this));
            permissionList.setAdapter(contactsAdapter);
        } else if(allowAccessText != null) {
            allowAccessText.setVisibility(View.GONE);
        }

        return root;
    }

    final void sendFeedback() {
        ReviewManager.sendFeedback(getContext());
    }

    @Override
    public void setResumed() {
        super.setResumed();

        TrackingManager.trackScreen(getActivity(), "settings");

        // On return to the screen, this reloads the list or re-reads the stored access flag, so
        // changes made while away are shown.
        if (permissionModel == null && null != contactsAdapter) {
            contactsAdapter.reload();
        } else if (permissionModel != null){
            boolean addressAccessAllowed = SettingsStore.getInstance().isAddressAccessAllowed();
            applyPermissionState(permissionModel, addressAccessAllowed);
        }
    }

    final void showAbout() {
        talnolorContext.getApp().showScreen(new AboutScreen(talnolorContext, this), this, 7);
    }

    final void openAppSettings() {
        AppHelper.openAppSettings(talnolorContext.getApp());
    }

    final void confirmReset() {
        ConfirmCallback callback = new ResetConfirmListener(this);
        // ResetConfirmListener ignores the int it receives in onResult.
        new ConfirmDialog(getContext(), callback, getContext().getString(R.string.haf_settings_reset_question), 0).show();
    }

    /**
     * Clears sessions, the map cache, stacks, stored preferences, favorites and the take-me-there
     * stop list, then refreshes the app.
     */
    final void resetSettings() {
        SessionCleaner.getInstance(getContext()).clean();
        MapCache.clear(getContext());
        StackManager.reset(talnolorContext);
        AppStorage.clearAll(getContext());
        FavoriteManager.clear();
        StopList.getInstance().clear();

        talnolorContext.getApp().refresh();
    }

    /**
     * Unavailable settings are hidden. For available ones, the summary is set once here, and later
     * updates arrive through SettingSummaryUpdater. A null button means the layout lacks that row,
     * and nothing happens.
     */
    private void bindSettingButton(@Nullable ComplexButton buttonView, @NonNull SettingItem item) {
        if(buttonView != null) {
            if(!item.isAvailable()) {
                buttonView.setVisibility(View.GONE);
            } else {
                buttonView.setSummaryText(item.getSummary());
                buttonView.setOnClickListener(new SettingButtonClickListener(this, item, buttonView));
            }
        }
    }

    /**
     * Keeps the model's switch state and colour matched: allowed uses haf_permission_on, otherwise
     * haf_permission_off. It is used on first build, on resume and after an answer.
     */
    void applyPermissionState(ShowPermissionButtonModel model, boolean allowed) {

        model.setOnOff(allowed);
        model.setOnOffColor(allowed ? R.color.haf_permission_on : R.color.haf_permission_off, talnolorContext.getContext());
    }
}
