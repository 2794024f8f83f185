/*
 * Shows the sign-in form that the presenter supplies, and wires it back to the presenter. Text
 * edits update the presenter's login model, and button clicks start a sign-in or open the
 * forgot-password screen. The order is fixed: onCreate injects the presenter, onViewCreated builds
 * the adapter and requests the forms, and the forms arrive later through setForms. Teardown is
 * split in two: view subscriptions end in onDestroyView, and the presenter ends in onDestroy.
 */
package co.tallato.upexpress.MVP.View.authentication.sign_in;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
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
import co.tallato.upexpress.MVP.View.authentication.forgot_password.ForgotPasswordFragment;
import co.tallato.upexpress.MVP.View.formly.adapter.FormlyAdapter;
import co.tallato.upexpress.R;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * Email and password sign-in. On success it shows the user's name with a check mark and finishes
 * the activity.
 */
public class SignInFragment extends BaseMvpFragment<SignIn.View, SignIn.Presenter>
    implements SignIn.View {

  /**
   * Form keys of the sign-in and forgot-password buttons.
   */
  private static final String SIGN_IN = "sign_in";
  private static final String FORGOT_PASSWORD = "forgot_password";

  /**
   * Package-private so the injector can assign it. createPresenter hands this same instance to the
   * base fragment.
   */
  @Inject
  SignIn.Presenter presenter;

  @BindView(R.id.rv_authentication)
  LinearRecyclerView recyclerView;
  @BindView(R.id.root_layout)
  NestedScrollView rootScrollLayout;
  @BindView(R.id.authentication_sign_in_email)
  TextView signInHeader;
  @BindView(R.id.list_container)
  LinearLayout listContainer;
  @BindView(R.id.authentication_user_name)
  TextView authenticationUserName;
  @BindView(R.id.checkmark)
  CheckMarkView checkmark;
  @BindView(R.id.authentication_logged_in)
  TextView authenticationLoggedIn;

  /**
   * Holds only the adapter's click and text streams, which live as long as the view. The presenter
   * keeps its own subscriptions.
   */
  private final CompositeSubscription subs = new CompositeSubscription();

  private FormlyAdapter formlyAdapter;

  public static SignInFragment newInstance() {
    return new SignInFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injected here so the presenter is set when createPresenter and onViewCreated use it.
    UpeApplication.inject(this);
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_sign_in;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A new adapter is made each time the view is created, because onDestroyView cleans up the
    // previous one.
    formlyAdapter = new FormlyAdapter(recyclerView, getFragmentManager());
    subs.add(formlyAdapter.buttonClicks()
        .subscribe(this::onAdapterButtonClicked));
    // Each text change sends the whole params map, so the login model matches the latest form
    // state when signIn runs.
    subs.add(formlyAdapter.textChanges()
        .subscribe(formlyParamsMap -> presenter.updateLoginModel(formlyParamsMap)));
    checkmark.setMaterialWidth(Util.dpToPx(2.0d));
    recyclerView.setAdapter(formlyAdapter);
    // The result arrives asynchronously through setForms, and only when the list is non-empty.
    presenter.loadForms();
  }

  @Override
  public SignIn.Presenter createPresenter() {
    return presenter;
  }

  @Override
  public void setForms(@NonNull List<Formly> formlyList) {
    formlyAdapter.setFormlyList(formlyList);
    // Posting to the recycler delays the postponed enter transition until the new rows have been
    // queued for layout.
    recyclerView.post(this::startPostponedEnterTransition);
  }

  private void onAdapterButtonClicked(@NonNull Formly formly) {
    // Keys other than the two constants fall through to default and are ignored.
    switch (formly.getKey()) {
      case SIGN_IN:
        hideKeyboard();
        // Errors show only once sign-in is pressed. The network is checked only for a valid form.
        formlyAdapter.enableValidation();
        if (formlyAdapter.isValid()) {
          if (ApiUtility.internetIsAvailable(getActivity())) {
            presenter.signIn();
          } else {
            connectionErrorDialog();
          }
        }
        break;
      case FORGOT_PASSWORD:
        hideKeyboard();
        // The screen replaces the activity's fragment container and is put on the back stack, so
        // pressing back returns to this sign-in screen.
        ForgotPasswordFragment forgotPasswordFragment = ForgotPasswordFragment.newInstance();
        forgotPasswordFragment.setEnterTransition(new Fade());
        getFragmentManager()
            .beginTransaction()
            .replace(R.id.fragment, forgotPasswordFragment)
            .addToBackStack(null)
            .commit();
        break;
      default:
        break;
    }
  }

  @Override
  public void showLoading() {
    // The loading state is shown on the form row keyed SIGN_IN, which is the sign-in button.
    formlyAdapter.setLoading(SIGN_IN, true);
  }

  @Override
  public void hideLoading() {
    formlyAdapter.setLoading(SIGN_IN, false);
  }

  @Override
  public void showDefaultErrorDialog() {
    // Both error dialogs call hideLoading themselves, so the button stops loading even when they
    // are called from outside signIn's error path.
    hideLoading();
    new MaterialDialog.Builder(getActivity())
        .title(R.string.cant_login)
        .positiveText(android.R.string.ok)
        .content(R.string.login_error)
        .show();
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

  /**
   * A null user means sign-in failed and the form stays. Otherwise the form collapses (300 ms),
   * the name and check mark appear (300 ms), and the activity finishes 500 ms later.
   */
  @Override
  public void userSignedIn(User user) {
    hideLoading();
    if (user != null) {
      hideKeyboard();
      SuperAutoTransition hideContent = new SuperAutoTransition();
      hideContent.setDuration(300L);
      hideContent.setInterpolator(new LinearOutSlowInInterpolator());
      // The second transition is created inside the first one's end callback, so the name and
      // check mark appear only after the form has collapsed.
      hideContent.doOnEnd(() -> {
        SuperAutoTransition superAutoTransition = new SuperAutoTransition();
        superAutoTransition.setDuration(300L);
        superAutoTransition.doOnEnd(() -> {
          checkmark.setSelected(true);
          checkmark.postDelayed(() -> {
            // Within the 500 ms delay the fragment may detach (getActivity returns null) or the
            // activity may already be finishing, so finish is skipped in those cases.
            if (getActivity() != null && !getActivity().isFinishing()) {
              getActivity().finish();
            }
          }, 500L);
        });
        TransitionManager.beginDelayedTransition(rootScrollLayout, superAutoTransition);
        // The full name is preferred and the email is the fallback. If both are empty, the text
        // view keeps the text it had before.
        if (!TextUtils.isEmpty(user.getFullName())) {
          authenticationUserName.setText(user.getFullName());
        } else if (!TextUtils.isEmpty(user.getEmail())) {
          authenticationUserName.setText(user.getEmail());
        }
        authenticationLoggedIn.setVisibility(View.VISIBLE);
        authenticationUserName.setVisibility(View.VISIBLE);
        checkmark.setVisibility(View.VISIBLE);
        if (getView() != null) {
          // The success is spoken to accessibility services, because it is otherwise shown only
          // visually.
          getView().announceForAccessibility(authenticationLoggedIn.getText() + " " + authenticationUserName.getText());
        }
      });
      // beginDelayedTransition must run before the visibility and gravity changes, because it
      // captures the start state at the moment it is called.
      TransitionManager.beginDelayedTransition(rootScrollLayout, hideContent);
      recyclerView.setVisibility(View.GONE);
      signInHeader.setVisibility(View.GONE);
      listContainer.setGravity(Gravity.CENTER);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Stops the adapter streams before the views they depend on are gone.
    subs.clear();
    formlyAdapter.cleanUp();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.destroy();
  }
}
