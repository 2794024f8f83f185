/*
 * Sets the fragment's presenter field to a value taken from the given provider. injectMembers
 * rejects a null fragment with a NullPointerException, while the static injectPresenter does the
 * same assignment without that check.
 */
package co.tallato.upexpress.MVP.View.authentication.signup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpFragment_MembersInjector implements MembersInjector<SignUpFragment> {
  private final Provider<SignUp.Presenter> presenterProvider;
  public SignUpFragment_MembersInjector(Provider<SignUp.Presenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SignUpFragment> create(Provider<SignUp.Presenter> presenterProvider) {  
    return new SignUpFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SignUpFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(SignUpFragment instance, Provider<SignUp.Presenter> presenterProvider) {  
    instance.presenter = presenterProvider.get();
  }
}
