/*
 * Dagger members injector for UseTicketsPresenterImpl. It holds a provider, and injectMembers
 * writes the provider's value into the package-private sharedPreferences field. It can do this
 * only because that field is not private.
 */
package co.tallato.MVP.Presenter.use_tickets;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the sharedPreferences field on a presenter. Each injection asks the provider for a fresh value.
 */
public final class UseTicketsPresenterImpl_MembersInjector implements MembersInjector<UseTicketsPresenterImpl> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UseTicketsPresenterImpl_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<UseTicketsPresenterImpl> create(Provider<SharedPreferences> sharedPreferencesProvider) {
      return new UseTicketsPresenterImpl_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(UseTicketsPresenterImpl instance) {
    // A null instance fails with NullPointerException before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  /**
   * Static form that sets only this one field. Unlike injectMembers, it does not check the
   * instance for null.
   */
  public static void injectSharedPreferences(UseTicketsPresenterImpl instance, Provider<SharedPreferences> sharedPreferencesProvider) {
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }
}
