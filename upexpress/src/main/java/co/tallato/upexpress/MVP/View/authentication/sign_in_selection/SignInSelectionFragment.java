/*
 * Android fragment that shows the sign-in choices and serves as the view for
 * SignInSelection.Presenter, which is injected in onCreate and returned from createPresenter.
 * Clicks on email sign-in and on sign-up replace the fragment container with a new screen, using a
 * shared-element move and a fade. Clicks on a provider button build a SocialLogin, keep it in
 * socialLogin, and hand it to the presenter. onActivityResult then forwards results to that
 * SocialLogin so the provider's own login screen can finish. On success, userSignedIn runs a chain
 * of layout transitions that ends by showing the check mark and closing the activity. Errors are
 * shown in dialogs, and a new user gets a toast and the sign-up screen.
 */
package co.tallato.upexpress.MVP.View.authentication.sign_in_selection;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.transition.ArcMotion;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import co.tallato.Helpers.SuperAutoTransition;
import co.tallato.MVP.BaseMvpFragment;
import co.tallato.sdk.User;
import co.tallato.sdk.authentication.model.formly.Formly;
import co.tallato.upexpress.Helpers.CheckMarkView;
import co.tallato.upexpress.Helpers.MoveTransition;
import co.tallato.upexpress.Helpers.UpeApplication;
import co.tallato.upexpress.Helpers.Util;
import co.tallato.upexpress.MVP.View.authentication.sign_in.SignInFragment;
import co.tallato.upexpress.MVP.View.authentication.signup.SignUpFragment;
import co.tallato.upexpress.MVP.View.authentication.sociallogin.FacebookSocialLogin;
import co.tallato.upexpress.MVP.View.authentication.sociallogin.GoogleSocialLogin;
import co.tallato.upexpress.MVP.View.authentication.sociallogin.SocialLogin;
import co.tallato.upexpress.MVP.View.authentication.sociallogin.TwitterSocialLogin;
import co.tallato.upexpress.MVP.View.authentication.sociallogin.tallato.TallatoSocialLogin;
import co.tallato.upexpress.MVP.View.authentication.sociallogin.model.SocialLoginResult;
import co.tallato.upexpress.R;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import javax.inject.Inject;

public class SignInSelectionFragment
        extends BaseMvpFragment<SignInSelection.View, SignInSelection.Presenter>
        implements SignInSelection.View {

    @BindView(R.id.authentication_dont_have_account)
    TextView authenticationDontHaveAccount;

    @BindView(R.id.authentication_sign_up)
    TextView authenticationSignUp;

    @BindView(R.id.authentication_hero_image)
    ImageView authenticationHeroImage;

    @BindView(R.id.authentication_hero_tagline)
    TextView authenticationHeroTagline;

    @BindView(R.id.authentication_sign_in_email)
    TextView authenticationSignInEmail;

    @BindView(R.id.checkmark)
    CheckMarkView checkMark;

    @BindView(R.id.root_scroll_layout)
    ScrollView rootScrollLayout;

    @BindView(R.id.authentication_user_name)
    TextView authenticationUserName;

    @BindView(R.id.sign_in_button_layout)
    LinearLayout linearLayoutSignButtonLayout;

    @BindView(R.id.app_icon_layout)
    LinearLayout linearLayoutAppIconLayout;

    @BindView(R.id.authentication_welcome_back)
    TextView authenticationWelcomeBack;

    @BindView(R.id.root_layout)
    LinearLayout lineartLayoutRoot;

    /**
     * At most one progress dialog is referenced; showLoading creates a new one only when this is
     * null or no longer showing.
     */
    private MaterialDialog loadingDialog;

    /**
     * Kept from the click until onActivityResult so the provider receives its activity result;
     * replaced on every provider click.
     */
    private SocialLogin socialLogin;

    /**
     * Request code given to SignInFragment through setTargetFragment when the email sign-in screen
     * opens.
     */
    private static final int LOGIN_REQUEST_CODE = 112;

    @Inject
    SignInSelection.Presenter presenter;

    public static SignInSelectionFragment newInstance() {
        return new SignInSelectionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter stays null until injection fills it here, so logAccessTime must come after
        // this line.
        UpeApplication.inject(this);
        presenter.logAccessTime();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retains this instance across configuration changes, and with it the presenter reference
        // and the pending socialLogin.
        setRetainInstance(true);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sign_in_selection;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // userSignedIn hides these two layouts; making them visible whenever the view is rebuilt
        // restores the buttons.
        linearLayoutSignButtonLayout.setVisibility(View.VISIBLE);
        linearLayoutAppIconLayout.setVisibility(View.VISIBLE);
        // Check mark stroke width, converted from 2 dp to pixels.
        checkMark.setMaterialWidth(Util.dpToPx(2.0d));
    }

    @Override
    public SignInSelection.Presenter createPresenter() {
        return presenter;
    }

    /**
     * Every click on the six bound views ends up here; the transition calls that need API 21 are
     * still guarded by SDK_INT checks.
     */
    @TargetApi(21)
    @OnClick({R.id.authentication_sign_in_email,
            R.id.authentication_sign_in_facebook,
            R.id.authentication_sign_in_google,
            R.id.authentication_sign_in_twitter,
            R.id.authentication_sign_up,
            R.id.authentication_sign_in_tallato})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.authentication_sign_in_email:
                SignInFragment frag = SignInFragment.newInstance();
                // Makes this fragment the target of SignInFragment, under LOGIN_REQUEST_CODE.
                frag.setTargetFragment(this, LOGIN_REQUEST_CODE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    frag.setSharedElementEnterTransition(new MoveTransition());
                }
                frag.setEnterTransition(new Fade());
                this.setExitTransition(new Fade());
                // Reordering is allowed so the shared-element transition can run; the email button
                // is paired with the view of the same transition name in SignInFragment, and the
                // back stack entry lets Back return here.
                getFragmentManager()
                        .beginTransaction()
                        .setReorderingAllowed(true)
                        .replace(R.id.fragment, frag)
                        .addSharedElement(authenticationSignInEmail,
                                ViewCompat.getTransitionName(authenticationSignInEmail))
                        .addToBackStack(null)
                        .commit();
                break;
            case R.id.authentication_sign_up:
                SignUpFragment signUpFragment = SignUpFragment.newInstance();
                showSignUpScreen(signUpFragment);
                break;
            case R.id.authentication_sign_in_facebook:
                // Cleared first, so if the activity is gone no older provider keeps receiving
                // activity results.
                socialLogin = null;
                if (getActivity() != null) {
                    socialLogin = new FacebookSocialLogin(
                            getActivity(),
                            getString(R.string.facebook_app_id));
                    // The presenter takes over from here: loading, the provider login, and the
                    // backend call.
                    presenter.startLogin(socialLogin);
                }
                break;
            case R.id.authentication_sign_in_google:
                socialLogin = null;
                if (getActivity() != null) {
                    socialLogin = new GoogleSocialLogin(
                            getActivity(),
                            getString(R.string.default_web_client_id));
                    presenter.startLogin(socialLogin);
                }
                break;
            case R.id.authentication_sign_in_twitter:
                socialLogin = null;
                if (getActivity() != null) {
                    socialLogin = new TwitterSocialLogin(
                            getActivity(),
                            getString(R.string.twitter_consumer_key),
                            getActivity().getString(R.string.twitter_consumer_secret));
                    presenter.startLogin(socialLogin);
                }
                break;
            case R.id.authentication_sign_in_tallato:
                socialLogin = null;
                if (getActivity() != null) {
                    socialLogin = new TallatoSocialLogin(getActivity());
                    presenter.startLogin(socialLogin);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Used both by the sign-up click and by loginFailedDueToNewUser; in both cases the sign-up
     * link serves as the shared element.
     */
    private void showSignUpScreen(@NonNull SignUpFragment signUpFrag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            signUpFrag.setSharedElementEnterTransition(new MoveTransition());
        }
        signUpFrag.setEnterTransition(new Fade());
        this.setExitTransition(new Fade());
        getFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment, signUpFrag)
                .addSharedElement(authenticationSignUp,
                        ViewCompat.getTransitionName(authenticationSignUp))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked here, so every result reaches the current provider,
        // which must pick out its own.
        if (socialLogin != null) {
            socialLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs three transitions in a chain on rootScrollLayout. hideContent removes the buttons and
     * icon and centers the greeting. When it ends, toggleCheckMark shows the name and greeting.
     * When that ends, finalTransition shows the check mark and selects it, and the activity is
     * finished 400 ms later.
     */
    @Override
    public void userSignedIn(final User user) {
        hideLoading();
        if (user != null) {
            // ArcMotion curves the moving views' paths; it needs API 21, so older devices animate
            // them in straight lines.
            final SuperAutoTransition hideContent = new SuperAutoTransition();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                hideContent.setPathMotion(new ArcMotion());
            }
            hideContent.setDuration(300);
            hideContent.setInterpolator(new LinearOutSlowInInterpolator());
            // Each callback starts the next transition before changing views, because
            // beginDelayedTransition animates only the changes made after it is called.
            hideContent.doOnEnd(() -> {
                final SuperAutoTransition toggleCheckMark = new SuperAutoTransition();
                toggleCheckMark.doOnEnd(() -> {
                    final SuperAutoTransition finalTransition = new SuperAutoTransition();
                    finalTransition.doOnEnd(() -> {
                        checkMark.setSelected(true);
                        checkMark.postDelayed(() -> {
                            // The activity may be gone or already finishing by the end of the 400
                            // ms delay; finish is called only when neither is true.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().finish();
                            }
                        }, 400);
                    });
                    TransitionManager.beginDelayedTransition(rootScrollLayout, finalTransition);
                    checkMark.setVisibility(View.VISIBLE);
                });
                TransitionManager.beginDelayedTransition(rootScrollLayout, toggleCheckMark);
                // Full name is preferred and email is the fallback; if both are empty the name
                // view keeps its earlier text.
                if (!TextUtils.isEmpty(user.getFullName())) {
                    authenticationUserName.setText(user.getFullName());
                } else if (!TextUtils.isEmpty(user.getEmail())) {
                    authenticationUserName.setText(user.getEmail());
                }
                authenticationUserName.setVisibility(View.VISIBLE);
                authenticationWelcomeBack.setVisibility(View.VISIBLE);
                if (getView() != null) {
                    // Reads the greeting, a space, then the name shown above it.
                    getView().announceForAccessibility(authenticationWelcomeBack.getText() + " " + authenticationUserName.getText());
                }
            });
            // Registered before the visibility and gravity changes below, so those changes are
            // animated.
            TransitionManager.beginDelayedTransition(rootScrollLayout, hideContent);
            linearLayoutSignButtonLayout.setVisibility(View.GONE);
            linearLayoutAppIconLayout.setVisibility(View.GONE);
            authenticationWelcomeBack.setGravity(Gravity.CENTER);
            // The greeting is centered by its own text gravity, by the root layout's gravity, and
            // by its layout gravity inside the root.
            lineartLayoutRoot.setGravity(Gravity.CENTER);
            ((LinearLayout.LayoutParams) authenticationWelcomeBack.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
        }
    }

    @Override
    public void setForms(@NonNull List<Formly> formlyList) {

    }

    @Override
    public void showDefaultErrorDialog() {
        // Loading is hidden first so the progress dialog does not stay over the error.
        hideLoading();
        (new MaterialDialog.Builder(getActivity()))
                .title(R.string.cant_login)
                .positiveText(android.R.string.ok)
                .content(R.string.login_error)
                .show();
    }

    @Override
    public void showLoading() {
        // Checking isShowing stops repeated calls from stacking progress dialogs; progress(true,
        // 0) makes the dialog indeterminate.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new MaterialDialog.Builder(getActivity())
                    .progress(true, 0)
                    .title(R.string.com_native_ui_progress_dialog_text)
                    .content(R.string.please_wait)
                    .show();
        }
    }

    @Override
    public void hideLoading() {
        // The reference is kept after dismiss; showLoading's isShowing check then decides to build
        // a new dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showErrorMessage(int errorCode, @NonNull String userFacingMessage) {
        hideLoading();
        (new MaterialDialog.Builder(getActivity()))
                .title(R.string.cant_login)
                .positiveText(android.R.string.ok)
                .content(userFacingMessage)
                .show();
    }

    @Override
    public void loginFailedDueToNewUser(@NonNull SocialLoginResult socialLoginResult) {
        hideLoading();
        Toast.makeText(getActivity(), R.string.could_not_login_missing_profile, Toast.LENGTH_LONG).show();
        showSignUpScreen(SignUpFragment.newInstance(socialLoginResult));
    }

}
