/*
 * Displays the sign-up form and implements SignUp.View for its presenter. The fragment is created
 * with or without a social login result in its arguments. onViewCreated builds the form adapter
 * and forwards each text change to the presenter's two parameter maps. Button clicks go to
 * onAdapterButtonClicked. It then sets social mode and asks for the forms, which come back through
 * setForms and are prefilled from the social result. On success a two-step animation hides the
 * form, shows the user's name and a checkmark, and finishes the activity. If login fails after
 * registration, a dialog pops the back stack once dismissed.
 */
package co.tallato.upexpress.MVP.View.authentication.signup;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import co.tallato.Helpers.SuperAutoTransition;
import co.tallato.MVP.BaseMvpFragment;
import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.User;
import co.tallato.sdk.authentication.model.formly.Formly;
import co.tallato.upexpress.Helpers.CheckMarkView;
import co.tallato.upexpress.Helpers.LinearRecyclerView;
import co.tallato.upexpress.Helpers.UpeApplication;
import co.tallato.upexpress.Helpers.Util;
import co.tallato.upexpress.MVP.View.authentication.sociallogin.model.SocialLoginResult;
import co.tallato.upexpress.MVP.View.formly.adapter.FormlyAdapter;
import co.tallato.upexpress.R;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class SignUpFragment extends BaseMvpFragment<SignUp.View, SignUp.Presenter>
    implements SignUp.View {

  /**
   * Argument keys shared by newInstance and onViewCreated.
   */
  private static final String FOR_SOCIAL_SIGN_IN = "FOR_SOCIAL_SIGN_IN";
  private static final String SOCIAL_LOGIN_RESULT = "SOCIAL_LOGIN_RESULT";

  @Inject
  SignUp.Presenter presenter;

  @BindView(R.id.rv_authentication)
  LinearRecyclerView recyclerView;
  @BindView(R.id.root_layout)
  NestedScrollView rootScrollLayout;
  @BindView(R.id.sign_up_header)
  TextView signUpHeader;
  @BindView(R.id.list_container)
  LinearLayout listContainer;
  @BindView(R.id.authentication_user_name)
  TextView authenticationUserName;
  @BindView(R.id.checkmark)
  CheckMarkView checkmark;
  @BindView(R.id.authentication_logged_in)
  TextView authenticationLoggedIn;

  /**
   * Holds the adapter subscriptions; clear() in onDestroyView unsubscribes them but keeps this
   * final composite usable when the view is created again.
   */
  private final CompositeSubscription subs = new CompositeSubscription();

  private FormlyAdapter formlyAdapter;

  private long enterTime;
  private SocialLoginResult socialLoginResult;

  public static SignUpFragment newInstance() {
    return new SignUpFragment();
  }

  /**
   * Marks the fragment as social sign-up and stores the provider result for prefilling and for the
   * presenter's parameters.
   */
  public static SignUpFragment newInstance(@NonNull SocialLoginResult socialLoginResult) {
    Bundle bundle = new Bundle();
    SignUpFragment fragment = new SignUpFragment();
    bundle.putBoolean(FOR_SOCIAL_SIGN_IN, true);
    bundle.putParcelable(SOCIAL_LOGIN_RESULT, socialLoginResult);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public int getLayoutRes() {
    return R.layout.fragment_sign_up;
  }

  @Override
  public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Without arguments the fragment runs in normal mode with a null social result.
    final boolean forSocialSignIn = getArguments() != null && getArguments().getBoolean(FOR_SOCIAL_SIGN_IN);
    socialLoginResult = getArguments() != null ? getArguments().getParcelable(SOCIAL_LOGIN_RESULT) : null;

    formlyAdapter = new FormlyAdapter(recyclerView, getFragmentManager());
    subs.add(formlyAdapter.buttonClicks()
        .doOnNext(this::onAdapterButtonClicked).subscribe());
    // Each change pushes the whole parameter map into both presenter models, so registration and
    // the follow-up login see the same values.
    subs.add(formlyAdapter.textChanges()
        .doOnNext(formlyParamsMap -> {
          presenter.updateLoginModel(formlyParamsMap);
          presenter.updateFormlyParams(formlyParamsMap);
        }).subscribe());

    // Sets the checkmark stroke to 2 dp converted to pixels.
    checkmark.setMaterialWidth(Util.dpToPx(2.0));
    recyclerView.setAdapter(formlyAdapter);
    // Social mode is set before loadForms so the form filter and the request parameters see it.
    presenter.setSocialLogin(forSocialSignIn, socialLoginResult);
    presenter.loadForms();
  }

  @Override
  public void setForms(@NonNull List<Formly> formlyList) {
    formlyAdapter.setFormlyList(formlyList);
    // Both runnables are posted so they run after the RecyclerView handles the new list, and
    // prefill runs after the fields for first_name, last_name and email exist.
    recyclerView.post(this::startPostponedEnterTransition);
    recyclerView.post(this::prepopulateSocialLoginData);
  }

  private void prepopulateSocialLoginData() {
    if (socialLoginResult != null) {
      formlyAdapter.setValue("first_name", socialLoginResult.firstName);
      formlyAdapter.setValue("last_name", socialLoginResult.lastName);
      formlyAdapter.setValue("email", socialLoginResult.email);
    }
  }

  @Override
  public void showDefaultErrorDialog() {
    new MaterialDialog.Builder(getActivity())
        .title(getString(R.string.cant_register))
        .positiveText(android.R.string.ok)
        .content(getString(R.string.register_default_error))
        .show();
  }

  @Override
  public void showLoading() {
    // "sign_up" is the key of the form's submit button, the same key onAdapterButtonClicked
    // handles.
    formlyAdapter.setLoading("sign_up", true);
  }

  @Override
  public void hideLoading() {
    formlyAdapter.setLoading("sign_up", false);
  }

  @Override
  public void showErrorMessage(final int errorCode, @NonNull final String userFacingMessage) {
    new MaterialDialog.Builder(getActivity())
        .title(R.string.cant_register)
        .positiveText(android.R.string.ok)
        .content(userFacingMessage).show();
  }

  @Override
  public SignUp.Presenter createPresenter() {
    return presenter;
  }

  /**
   * For a null user only the keyboard and spinner are hidden and the form stays on screen.
   */
  @Override
  public void userSignedIn(User user) {
    hideKeyboard();
    hideLoading();
    if (user != null) {
      // First step: over 300 ms the list and header disappear and the container re-centres.
      // beginDelayedTransition is called before those visibility changes so that they are
      // animated.
      SuperAutoTransition hideContent = new SuperAutoTransition();
      hideContent.setDuration(300L);
      hideContent.setInterpolator(new LinearOutSlowInInterpolator());
      hideContent.doOnEnd(() -> {
        // Second step: shows the label, name and checkmark. Once it ends the checkmark is selected
        // and, 500 ms later, the activity finishes unless it is already finishing or gone.
        SuperAutoTransition superAutoTransition = new SuperAutoTransition();
        superAutoTransition.setDuration(300L);
        superAutoTransition.doOnEnd(() -> {
          checkmark.setSelected(true);
          checkmark.postDelayed(() -> {
            if (getActivity() != null && !getActivity().isFinishing()) {
              getActivity().finish();
            }
          }, 500L);
        });
        TransitionManager.beginDelayedTransition(rootScrollLayout, superAutoTransition);
        // Prefers the full name, then the email; if both are empty the text view keeps its
        // previous text.
        if (!TextUtils.isEmpty(user.getFullName())) {
          authenticationUserName.setText(user.getFullName());
        } else if (!TextUtils.isEmpty(user.getEmail())) {
          authenticationUserName.setText(user.getEmail());
        }
        authenticationLoggedIn.setVisibility(View.VISIBLE);
        authenticationUserName.setVisibility(View.VISIBLE);
        checkmark.setVisibility(View.VISIBLE);
        if (getView() != null) {
          getView().announceForAccessibility(authenticationLoggedIn.getText() + " " + authenticationUserName.getText());
        }
      });
      TransitionManager.beginDelayedTransition(rootScrollLayout, hideContent);
      recyclerView.setVisibility(View.GONE);
      signUpHeader.setVisibility(View.GONE);
      listContainer.setGravity(Gravity.CENTER);
    }
  }

  @Override
  public void loginFailedAfterRegistration() {
    hideLoading();
    new MaterialDialog.Builder(getActivity())
        .title(R.string.cant_login)
        .content(R.string.registration_success_login_failed)
        .positiveText(android.R.string.ok)
        .dismissListener(dialog -> {
          if (getActivity() != null && isAdded()) {
            getFragmentManager().popBackStack();
          }
        }).show();
  }

  @Override
  public void onDestroyView() {
    // Disposes the adapter streams and cleans up the adapter, because onViewCreated creates a new
    // adapter and new subscriptions each time.
    super.onDestroyView();
    subs.clear();
    formlyAdapter.cleanUp();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fills the presenter field before onViewCreated uses it.
    UpeApplication.inject(this);
  }

  /**
   * Only the "sign_up" key has an action. Validation is switched on before isValid is checked, and
   * an invalid form makes no request. With no connection a connection-error dialog is shown
   * instead of calling the presenter.
   */
  private void onAdapterButtonClicked(@NonNull Formly formly) {
    switch (formly.getKey()) {
      case "sign_up":
        formlyAdapter.enableValidation();
        if (formlyAdapter.isValid()) {
          if (ApiUtility.internetIsAvailable(getActivity())) {
            presenter.signUp();
          } else {
            connectionErrorDialog();
          }
        }
        break;
    }
  }

  @Override
  protected void hideKeyboard() {
    // Calls getActivity() before the view check, so the fragment must be attached here.
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (getView() != null) {
      imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
  }
}
