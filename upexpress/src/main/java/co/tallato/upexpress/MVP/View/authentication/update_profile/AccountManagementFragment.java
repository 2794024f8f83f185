/*
 * Hosts the account-management form: a list of fields built from the presenter's forms, a submit
 * button, and a success animation that closes the activity. onViewCreated wires the adapter's
 * clicks and text changes to the presenter, then asks it for the forms and the profile. The
 * presenter calls back setForms, updateUserDetails, showLoading/hideLoading, showErrorMessage and
 * updateUserSuccessful. Adapter subscriptions are cleared with the view, and the presenter's own
 * subscriptions when the fragment is destroyed.
 */
package co.tallato.upexpress.MVP.View.authentication.update_profile;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import co.tallato.MVP.BaseMvpFragment;
import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.User;
import co.tallato.sdk.authentication.model.formly.Formly;
import co.tallato.upexpress.Helpers.CheckMarkView;
import co.tallato.upexpress.Helpers.LinearRecyclerView;
import co.tallato.Helpers.SuperAutoTransition;
import co.tallato.upexpress.Helpers.UpeApplication;
import co.tallato.upexpress.Helpers.Util;
import co.tallato.upexpress.MVP.View.formly.adapter.FormlyAdapter;
import co.tallato.upexpress.R;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class AccountManagementFragment extends BaseMvpFragment<AccountManagement.View, AccountManagement.Presenter> implements AccountManagement.View {
    public static final String EXTRA_TAG = "ACCOUNT_MANAGEMENT";

    /**
     * Set by UpeApplication.inject in onCreate; createPresenter returns this same instance.
     */
    @Inject
    AccountManagement.Presenter presenter;

    @BindView(R.id.account_management_list)
    LinearRecyclerView accountManagementList;
    @BindView(R.id.root_layout)
    NestedScrollView rootScrollLayout;
    @BindView(R.id.list_container)
    LinearLayout listContainer;
    @BindView(R.id.authentication_account_management)
    TextView authAccountManagement;
    @BindView(R.id.account_management_success)
    TextView authSuccess;
    @BindView(R.id.checkmark)
    CheckMarkView checkmark;

    private MaterialDialog loadingDialog;
    private FormlyAdapter formlyAdapter;
    /**
     * Holds the adapter's click and text streams, which belong to the view and are cleared in
     * onDestroyView.
     */
    private final CompositeSubscription subs = new CompositeSubscription();

    public AccountManagementFragment() {
    }

    public static AccountManagementFragment newInstance() {
        return new AccountManagementFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpeApplication.inject(this);
        // Delays the enter transition until the form list exists; setForms releases it.
        postponeEnterTransition();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_account_management;
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountManagementList.setLayoutManager(new LinearLayoutManager(getContext()));
        formlyAdapter = new FormlyAdapter(accountManagementList, getFragmentManager());

        subs.add(formlyAdapter.buttonClicks().subscribe(this::onButtonClicked));
        // Each edited field updates the presenter's params map, which is the data updateUser later
        // submits.
        subs.add(formlyAdapter.textChanges().subscribe(textChange -> presenter.updateFormlyParams(textChange)));

        checkmark.setMaterialWidth(Util.dpToPx(2.0));

        accountManagementList.setAdapter(formlyAdapter);
        presenter.loadForms();
        // Connectivity is checked once here to decide whether the profile is fetched from the
        // server or read locally.
        presenter.loadUserProfile(ApiUtility.internetIsAvailable(getActivity()));
    }

    private void onButtonClicked(Formly formly) {
        hideKeyboard();
        switch (formly.getKey()) {
            // Only the "update" button acts. Validation is switched on first so the fields are
            // checked, and the request is sent only when the form is valid and the device is
            // online; offline it shows the connection error dialog instead.
            case "update":
                formlyAdapter.enableValidation();

                if (formlyAdapter.isValid()) {
                    if (ApiUtility.internetIsAvailable(getActivity())) {
                        presenter.updateUser();
                    } else {
                        connectionErrorDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setForms(@NonNull List<Formly> formlyList) {
        formlyAdapter.setFormlyList(formlyList);
        // Posting waits until the list has taken its new items before starting the postponed enter
        // transition.
        accountManagementList.post(this::startPostponedEnterTransition);
    }

    @Override
    public void showDefaultErrorDialog() {
        hideLoading();
        new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_title_error)
                .positiveText(android.R.string.ok)
                .content(getString(R.string.unable_to_display_profile))
                .show();
    }

    @Override
    public void showLoading() {
        // Builds a new dialog only when none is showing, so overlapping loads (forms and profile)
        // share one indeterminate progress dialog.
        if (this.loadingDialog == null || !this.loadingDialog.isShowing()) {
            this.loadingDialog = new MaterialDialog.Builder(getActivity())
                    .progress(true, 0)
                    .title(R.string.com_native_ui_progress_dialog_text)
                    .content(R.string.please_wait)
                    .show();
        }
    }

    @Override
    public void hideLoading() {
        hideKeyboard();
        // Dismisses the last dialog that was built; the reference is kept, and showLoading
        // replaces it once it is no longer showing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showErrorMessage(int errorCode, @NonNull String userFacingMessage) {
        hideLoading();

        new MaterialDialog.Builder(getActivity())
                .title(R.string.update_user_profile_failed)
                .positiveText(android.R.string.ok)
                .content(userFacingMessage)
                .show();
    }

    /**
     * Runs two chained 300 ms transitions: the first hides the list and heading and centres the
     * container, the second shows the success text and checkmark. After that the checkmark is
     * selected, and 400 ms later the activity finishes, roughly one second after the call.
     */
    @Override
    public void updateUserSuccessful() {
        hideLoading();

        SuperAutoTransition hideContent = new SuperAutoTransition();
        hideContent.setDuration(300);
        hideContent.setInterpolator(new LinearOutSlowInInterpolator());
        hideContent.doOnEnd(() -> {
            SuperAutoTransition superAutoTransition = new SuperAutoTransition();
            superAutoTransition.setDuration(300);
            superAutoTransition.doOnEnd(() -> {
                checkmark.setSelected(true);
                checkmark.postDelayed(() -> {
                    // Reads the stored user info again right before the screen closes; the return
                    // value is not used.
                    TallatoSDK.SDKUtility.getUserInfo();

                    // The activity may already be gone or finishing when the delayed runnable
                    // fires, so finish() is only called on a live one.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                }, 400L);
            });

            TransitionManager.beginDelayedTransition(rootScrollLayout, superAutoTransition);

            if(getView() != null) {
                // Reads the success text aloud for accessibility services as it appears.
                getView().announceForAccessibility(authSuccess.getText());
            }

            authSuccess.setVisibility(android.view.View.VISIBLE);
            checkmark.setVisibility(android.view.View.VISIBLE);
        });

        TransitionManager.beginDelayedTransition(rootScrollLayout, hideContent);
        accountManagementList.setVisibility(android.view.View.GONE);
        authAccountManagement.setVisibility(android.view.View.GONE);
        listContainer.setGravity(Gravity.CENTER);
    }

    @Override
    public void updateUserDetails(@NonNull User user) {
        // Posted to the list so the values are set after any pending layout. Each key must match a
        // formly field key for its value to land.
        accountManagementList.post(new Runnable() {
            @Override
            public void run() {
                formlyAdapter.setValue("email", user.getEmail());
                formlyAdapter.setValue("first_name", user.getFirstName());
                formlyAdapter.setValue("last_name", user.getLastName());
                formlyAdapter.setValue("company", user.getCompany());
                formlyAdapter.setValue("street_address1", user.getStreetAddress1());
                formlyAdapter.setValue("street_address2", user.getStreetAddress2());
                formlyAdapter.setValue("city", user.getCity());
                formlyAdapter.setValue("state", user.getState());
                formlyAdapter.setValue("postal_zip", user.getPostalZip());
                formlyAdapter.setValue("phone", user.getMobile());
                formlyAdapter.setValue("prefered_language", user.getPreferedLanguage());
                formlyAdapter.setValue("country", user.getCountry());
            }
        });
    }

    @Override
    public AccountManagement.Presenter createPresenter() {
        return presenter;
    }

    @Override
    public void onDestroyView() {
        // Stops the adapter streams before the views they belong to are torn down.
        subs.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the presenter's subscriptions after the fragment itself is destroyed.
        presenter.destroy();
    }
}
