/*
 * Sets HomeScreen's sharedPreferences field from a Provider. injectMembers rejects a null instance
 * with NullPointerException and then assigns provider.get(); create is a static factory for the
 * same injector.
 */
package co.tallato.upexpress.MVP.View.home;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeScreen_MembersInjector implements MembersInjector<HomeScreen> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public HomeScreen_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    // Checked only when assertions are enabled; otherwise a null provider is stored and fails at
    // the first injection.
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<HomeScreen> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new HomeScreen_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(HomeScreen instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  /**
   * Static variant with no null check on instance; it calls get() again on each call.
   */
  public static void injectSharedPreferences(
      HomeScreen instance, Provider<SharedPreferences> sharedPreferencesProvider) {
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }
}
