/*
 * Hosts the forgot-password form in a list driven by FormlyAdapter and implements the view
 * contract for the presenter. onViewCreated wires the adapter's button clicks and text changes.
 * Text changes update the presenter's params, and the reset button validates, checks connectivity
 * and then asks the presenter to reset. The presenter answers with setForms, loading states,
 * errors or success. Success runs two chained transitions that swap the form for a checkmark and
 * then pop the fragment off the back stack. Adapter subscriptions end with the view, while the
 * presenter is destroyed with the fragment.
 */
package co.tallato.upexpress.MVP.View.authentication.forgot_password;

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

public class ForgotPasswordFragment extends BaseMvpFragment<ForgotPassword.View, ForgotPassword.Presenter>
        implements ForgotPassword.View {

    @Inject
    ForgotPassword.Presenter presenter;
    @BindView(R.id.forgot_password_list)
    LinearRecyclerView forgotPasswordList;
    @BindView(R.id.root_layout)
    NestedScrollView rootScrollLayout;
    @BindView(R.id.list_container)
    LinearLayout listContainer;
    @BindView(R.id.authentication_forgot_password)
    TextView authenticationForgotPassword;
    @BindView(R.id.forgot_password_success)
    TextView forgotPasswordSuccess;
    @BindView(R.id.checkmark)
    CheckMarkView checkmark;
    private FormlyAdapter formlyAdapter;
    /**
     * Holds only the adapter subscriptions, which are cleared in onDestroyView because each new
     * view gets a new adapter.
     */
    private final CompositeSubscription subs = new CompositeSubscription();

    public static ForgotPasswordFragment newInstance() {
        return new ForgotPasswordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here, before the presenter is needed, since createPresenter
        // returns this injected field.
        UpeApplication.inject(this);
        // The enter transition waits until the forms are in the list; setForms resumes it.
        postponeEnterTransition();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        forgotPasswordList.setLayoutManager(new LinearLayoutManager(getContext()));

        formlyAdapter = new FormlyAdapter(forgotPasswordList, getFragmentManager());
        subs.add(formlyAdapter.buttonClicks()
                .subscribe(this::onButtonClicked));
        subs.add(formlyAdapter.textChanges()
                .subscribe(textChanges -> presenter.updateFormlyParams(textChanges)));
        checkmark.setMaterialWidth(Util.dpToPx(2));
        forgotPasswordList.setAdapter(formlyAdapter);
        // Loading forms last means the adapter is already attached to the list when the presenter
        // calls setForms.
        presenter.loadForms();
    }

    private void onButtonClicked(Formly formly) {
        // Only the "reset_password" key is acted on; clicks on any other button fall through
        // without effect.
        switch (formly.getKey()) {
            case "reset_password":
                hideKeyboard();
                // Validation is switched on before the check, so field errors appear once the user
                // first submits.
                formlyAdapter.enableValidation();
                if (formlyAdapter.isValid()) {
                    if (ApiUtility.internetIsAvailable(getActivity())) {
                        presenter.resetPassword();
                    } else {
                        connectionErrorDialog();
                    }
                }
                break;
        }
    }

    @Override
    public void setForms(@NonNull List<Formly> formlyList) {
        formlyAdapter.setFormlyList(formlyList);
        // Posting to the list runs after the new items are laid out, so the transition starts with
        // the forms in place.
        forgotPasswordList.post(this::startPostponedEnterTransition);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_forgot_password;
    }

    @Override
    public void showDefaultErrorDialog() {
        hideLoading();
        new MaterialDialog.Builder(getActivity())
                .title(R.string.could_not_reset_password)
                .positiveText(android.R.string.ok)
                .content(R.string.could_not_reset_password_content)
                .show();
    }

    @Override
    public void resetPasswordSuccessFull() {
        hideLoading();
        // The first transition (300 ms) hides the form and title and centres the container; its
        // end starts the second transition.
        SuperAutoTransition hideContent = new SuperAutoTransition();
        hideContent.setDuration(300);
        hideContent.setInterpolator(new LinearOutSlowInInterpolator());
        hideContent.doOnEnd(() -> {
            SuperAutoTransition superAutoTransition = new SuperAutoTransition();
            superAutoTransition.setDuration(300);
            // After the 300 ms reveal, the checkmark is selected, and 400 ms later the fragment
            // pops itself, about one second after success in all.
            superAutoTransition.doOnEnd(() -> {
                checkmark.setSelected(true);
                checkmark.postDelayed(() -> {
                    // The fragment may have been removed during the delay, and then it has no
                    // fragment manager to pop.
                    if(isAdded()) {
                        getFragmentManager().popBackStack();
                    }
                }, 400);
            });
            TransitionManager.beginDelayedTransition(rootScrollLayout, superAutoTransition);
            if(getView() != null) {
                getView().announceForAccessibility(forgotPasswordSuccess.getText());
            }
            forgotPasswordSuccess.setVisibility(View.VISIBLE);
            checkmark.setVisibility(View.VISIBLE);
        });
        // beginDelayedTransition must come before the visibility changes below so that they are
        // animated.
        TransitionManager.beginDelayedTransition(rootScrollLayout, hideContent);
        forgotPasswordList.setVisibility(View.GONE);
        authenticationForgotPassword.setVisibility(View.GONE);
        listContainer.setGravity(Gravity.CENTER);
    }

    @Override
    public void showLoading() {
        hideKeyboard();
        // The key must match the button key handled in onButtonClicked so the loading state shows
        // on the reset button.
        formlyAdapter.setLoading("reset_password", true);
    }

    @Override
    public void hideLoading() {
        hideKeyboard();
        formlyAdapter.setLoading("reset_password", false);
    }

    @Override
    public void showErrorMessage(int errorCode, @NonNull String userFacingMessage) {
        hideLoading();
        new MaterialDialog.Builder(getActivity())
                .title(R.string.cant_login)
                .positiveText(android.R.string.ok)
                .content(userFacingMessage)
                .show();
    }

    @Override
    public void onDestroyView() {
        subs.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the presenter's own subscriptions once the fragment itself is finished.
        presenter.destroy();
    }

    @Override
    public ForgotPassword.Presenter createPresenter() {
        return presenter;
    }
}
