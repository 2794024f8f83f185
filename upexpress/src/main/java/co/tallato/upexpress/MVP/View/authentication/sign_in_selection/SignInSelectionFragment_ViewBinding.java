/*
 * Binds SignInSelectionFragment's view fields to views found by id in a source view, and routes
 * clicks on six views to onViewClicked. The constructor looks up each required view, casting it
 * where a field needs a specific type. Each clickable view is stored in its own field so unbind
 * can clear its listener later, and it gets a DebouncingOnClickListener. unbind can run only once:
 * it nulls target first, then clears the fragment's view fields and every listener.
 */
package co.tallato.upexpress.MVP.View.authentication.sign_in_selection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.upexpress.Helpers.CheckMarkView;
import co.tallato.upexpress.R;

public class SignInSelectionFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind call throw IllegalStateException.
   */
  private SignInSelectionFragment target;

  /**
   * Sign-up view, kept so unbind can remove its click listener.
   */
  private View view2131296426;

  /**
   * Email sign-in view, kept for the same reason.
   */
  private View view2131296422;

  /**
   * Facebook button, kept only for unbind.
   */
  private View view2131296423;

  /**
   * Google button, kept only for unbind.
   */
  private View view2131296424;

  /**
   * Twitter button, kept only for unbind.
   */
  private View view2131296425;

  /**
   * Tallato button, kept only for unbind.
   */
  private View view2131296421;

  @UiThread
  public SignInSelectionFragment_ViewBinding(final SignInSelectionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.authenticationDontHaveAccount = Utils.findRequiredViewAsType(source, R.id.authentication_dont_have_account, "field 'authenticationDontHaveAccount'", TextView.class);
    View view;
    // Sign-up is both a field and a click source, so it is found once, cast for the field, and
    // kept for its listener.
    view = Utils.findRequiredView(source, R.id.authentication_sign_up, "field 'authenticationSignUp' and method 'onViewClicked'");
    target.authenticationSignUp = Utils.castView(view, R.id.authentication_sign_up, "field 'authenticationSignUp'", TextView.class);
    view2131296426 = view;
    // The debouncing listener ignores further clicks until it resets on the main thread, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.authenticationHeroImage = Utils.findRequiredViewAsType(source, R.id.authentication_hero_image, "field 'authenticationHeroImage'", ImageView.class);
    target.authenticationHeroTagline = Utils.findRequiredViewAsType(source, R.id.authentication_hero_tagline, "field 'authenticationHeroTagline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.authentication_sign_in_email, "field 'authenticationSignInEmail' and method 'onViewClicked'");
    target.authenticationSignInEmail = Utils.castView(view, R.id.authentication_sign_in_email, "field 'authenticationSignInEmail'", TextView.class);
    view2131296422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.checkMark = Utils.findRequiredViewAsType(source, R.id.checkmark, "field 'checkMark'", CheckMarkView.class);
    target.rootScrollLayout = Utils.findRequiredViewAsType(source, R.id.root_scroll_layout, "field 'rootScrollLayout'", ScrollView.class);
    target.authenticationUserName = Utils.findRequiredViewAsType(source, R.id.authentication_user_name, "field 'authenticationUserName'", TextView.class);
    target.linearLayoutSignButtonLayout = Utils.findRequiredViewAsType(source, R.id.sign_in_button_layout, "field 'linearLayoutSignButtonLayout'", LinearLayout.class);
    target.linearLayoutAppIconLayout = Utils.findRequiredViewAsType(source, R.id.app_icon_layout, "field 'linearLayoutAppIconLayout'", LinearLayout.class);
    target.authenticationWelcomeBack = Utils.findRequiredViewAsType(source, R.id.authentication_welcome_back, "field 'authenticationWelcomeBack'", TextView.class);
    target.lineartLayoutRoot = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'lineartLayoutRoot'", LinearLayout.class);
    // The provider buttons have no field in the fragment; only their listeners are set, and each
    // view is kept for unbind alone.
    view = Utils.findRequiredView(source, R.id.authentication_sign_in_facebook, "method 'onViewClicked'");
    view2131296423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.authentication_sign_in_google, "method 'onViewClicked'");
    view2131296424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.authentication_sign_in_twitter, "method 'onViewClicked'");
    view2131296425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.authentication_sign_in_tallato, "method 'onViewClicked'");
    view2131296421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInSelectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind fails at the check above instead of touching
    // views again.
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its layout is gone.
    target.authenticationDontHaveAccount = null;
    target.authenticationSignUp = null;
    target.authenticationHeroImage = null;
    target.authenticationHeroTagline = null;
    target.authenticationSignInEmail = null;
    target.checkMark = null;
    target.rootScrollLayout = null;
    target.authenticationUserName = null;
    target.linearLayoutSignButtonLayout = null;
    target.linearLayoutAppIconLayout = null;
    target.authenticationWelcomeBack = null;
    target.lineartLayoutRoot = null;

    // Removing the listeners stops these views from reaching the fragment through the click
    // callbacks.
    view2131296426.setOnClickListener(null);
    view2131296426 = null;
    view2131296422.setOnClickListener(null);
    view2131296422 = null;
    view2131296423.setOnClickListener(null);
    view2131296423 = null;
    view2131296424.setOnClickListener(null);
    view2131296424 = null;
    view2131296425.setOnClickListener(null);
    view2131296425 = null;
    view2131296421.setOnClickListener(null);
    view2131296421 = null;
  }
}
