/*
 * Assigns SignInFragment's presenter field from a provider. Each injection calls get() again, so
 * whether fragments share one presenter depends on the provider. The static injectPresenter does
 * the same assignment without the null check.
 */
package co.tallato.upexpress.MVP.View.authentication.sign_in;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes the fragment's presenter field, which is package-private so this class can set it.
 */
public final class SignInFragment_MembersInjector implements MembersInjector<SignInFragment> {
  private final Provider<SignIn.Presenter> presenterProvider;

  public SignInFragment_MembersInjector(Provider<SignIn.Presenter> presenterProvider) {
    // Java assertions are off unless enabled, so a null provider can pass here and fail only
    // later, at get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SignInFragment> create(Provider<SignIn.Presenter> presenterProvider) {
    return new SignInFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SignInFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(SignInFragment instance, Provider<SignIn.Presenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
