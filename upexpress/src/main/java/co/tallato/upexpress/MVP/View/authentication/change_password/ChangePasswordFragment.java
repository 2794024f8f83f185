/*
 * Shows the change-password form as a list of Formly items and plays the success animation. On
 * view creation it builds the adapter, subscribes to its button clicks and text changes, and asks
 * the presenter to load the forms. The enter transition is postponed in onCreate and released once
 * the forms arrive. A change_password click validates the form, checks connectivity and starts the
 * request. The presenter then calls back into showLoading, changePasswordSuccessful,
 * incorrectPassword or the error hooks. Adapter subscriptions are cleared in onDestroyView, and
 * the presenter's are cleared in onDestroy.
 */
package co.tallato.upexpress.MVP.View.authentication.change_password;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import co.tallato.MVP.BaseMvpFragment;
import co.tallato.sdk.Api.ApiUtility;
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

public class ChangePasswordFragment
        extends BaseMvpFragment<ChangePassword.View, ChangePassword.Presenter>
        implements ChangePassword.View {

    public static final String EXTRA_TAG = "CHANGE_PASSWORD";

    @Inject
    ChangePassword.Presenter presenter;

    @BindView(R.id.change_password_list)
    LinearRecyclerView changePasswordList;
    @BindView(R.id.root_layout)
    NestedScrollView rootScrollLayout;
    @BindView(R.id.list_container)
    LinearLayout listContainer;
    @BindView(R.id.authentication_change_password)
    TextView authenticationChangePassword;
    @BindView(R.id.change_password_success)
    TextView changePasswordSuccess;
    @BindView(R.id.checkmark)
    CheckMarkView checkmark;

    private FormlyAdapter formlyAdapter;
    /**
     * Holds the adapter subscriptions. It is cleared rather than unsubscribed, so a recreated view
     * can add new ones to the same instance.
     */
    private final CompositeSubscription subs = new CompositeSubscription();

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpeApplication.inject(this);
        // Released only by setForms, so the screen does not animate in before the form list
        // exists.
        postponeEnterTransition();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        changePasswordList.setLayoutManager(new LinearLayoutManager(getContext()));
        formlyAdapter = new FormlyAdapter(changePasswordList, getFragmentManager());
        //Click Subject for button click action
        subs.add(formlyAdapter.buttonClicks()
                .subscribe(this::onButtonClicked));
        //Text changes update the form parameters
        subs.add(formlyAdapter.textChanges()
                .subscribe(textChange -> presenter.updateFormlyParams(textChange)));
        // The checkmark width is given in pixels, converted from 2 dp.
        checkmark.setMaterialWidth(Util.dpToPx(2.0));
        changePasswordList.setAdapter(formlyAdapter);
        // The load starts only after the adapter exists, because setForms writes into
        // formlyAdapter.
        presenter.loadForms();

    }

    private void onButtonClicked(Formly formly) {
        hideKeyboard();
        // Keys are compared as strings. Only change_password acts, and any other button is
        // ignored.
        switch (formly.getKey()) {
            case "change_password":
                // Validation is switched on at submit and then checked. An invalid form sends
                // nothing, and loading never starts.
                formlyAdapter.enableValidation();
                if (formlyAdapter.isValid()) {
                    // Offline, a dismissible dialog is shown instead. No request is made, so there
                    // is no loading state to reset.
                    if (ApiUtility.internetIsAvailable(getActivity())) {
                        presenter.changePassword();
                    } else {
                        new MaterialDialog.Builder(getActivity())
                                .title(R.string.con_error_title)
                                .content(R.string.con_error_body)
                                .positiveText(R.string.dialog_dismiss)
                                .show();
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
        // Posted so the transition starts after the list has had a pass to lay out the new items.
        changePasswordList.post(this::startPostponedEnterTransition);
    }

    @Override
    public void showDefaultErrorDialog() {
        hideLoading();
    }

    @Override
    public void showLoading() {
        // Loading is keyed by the same button key that onButtonClicked matches.
        formlyAdapter.setLoading("change_password", true);
    }

    @Override
    public void hideLoading() {
        hideKeyboard();
        formlyAdapter.setLoading("change_password", false);
    }

    @Override
    public void showErrorMessage(int errorCode, @NonNull String userFacingMessage) {
        // The message text comes from the error and is shown under the fixed failure title.
        hideLoading();
        new MaterialDialog.Builder(getActivity())
                .title(R.string.change_password_failed)
                .positiveText(android.R.string.ok)
                .content(userFacingMessage)
                .show();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_change_password;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so adapter events stop before the views are released.
        subs.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a form load the presenter may still be running.
        presenter.destroy();
    }

    @Override
    public ChangePassword.Presenter createPresenter() {
        // Hands the base class the injected presenter rather than building a new one.
        return presenter;
    }

    @Override
    public void changePasswordSuccessful() {
        hideLoading();
        // Two chained 300 ms transitions run in turn. The first hides the form and centres the
        // container. On its end, the second reveals the success text and checkmark. The checkmark
        // is then selected and the activity finishes 400 ms later, about one second after success
        // in total.
        SuperAutoTransition hideContent = new SuperAutoTransition();
        hideContent.setDuration(300);
        hideContent.setInterpolator(new LinearOutSlowInInterpolator());
        hideContent.doOnEnd(() -> {
            SuperAutoTransition superAutoTransition = new SuperAutoTransition();
            superAutoTransition.setDuration(300);
            superAutoTransition.doOnEnd(() -> {
                checkmark.setSelected(true);
                checkmark.postDelayed(() -> {
                    // The delayed finish can run after the user has already left, so the activity
                    // is checked for null and for finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                }, 400);
            });
            TransitionManager.beginDelayedTransition(rootScrollLayout, superAutoTransition);
            if (getView() != null) {
                // Announced so screen-reader users hear about a change that is otherwise only
                // visual.
                getView().announceForAccessibility(changePasswordSuccess.getText());
            }
            changePasswordSuccess.setVisibility(View.VISIBLE);
            checkmark.setVisibility(View.VISIBLE);
        });
        // beginDelayedTransition must come before the visibility and gravity changes below, or
        // they would not be animated.
        TransitionManager.beginDelayedTransition(rootScrollLayout, hideContent);

        changePasswordList.setVisibility(View.GONE);
        authenticationChangePassword.setVisibility(View.GONE);
        listContainer.setGravity(Gravity.CENTER);
    }

    @Override
    public void incorrectPassword() {
        // Resets the button before showing the fixed incorrect-password message.
        hideLoading();
        new MaterialDialog.Builder(getActivity())
                .title(R.string.change_password_failed)
                .positiveText(android.R.string.ok)
                .content(R.string.incorrect_password_error)
                .show();
    }
}
