/*
 * Sets the fragment's presenter field from a Provider, either through the MembersInjector
 * interface or the static injectPresenter helper. The field is package-private, so this class must
 * sit in the fragment's package.
 */
package co.tallato.upexpress.MVP.View.authentication.forgot_password;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ForgotPasswordFragment_MembersInjector
    implements MembersInjector<ForgotPasswordFragment> {
  private final Provider<ForgotPassword.Presenter> presenterProvider;

  public ForgotPasswordFragment_MembersInjector(
      Provider<ForgotPassword.Presenter> presenterProvider) {
    // The assert only checks when the JVM runs with assertions enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ForgotPasswordFragment> create(
      Provider<ForgotPassword.Presenter> presenterProvider) {
    return new ForgotPasswordFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call takes the value the provider returns at that moment, so whether instances are
    // shared depends on the provider.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      ForgotPasswordFragment instance, Provider<ForgotPassword.Presenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
