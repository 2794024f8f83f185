/*
 * Gives an AvailablePassTileDelegate its SharedPreferences by taking a value from the provider on
 * every injection. The create method wraps a provider in an injector. The injectMembers method
 * rejects a null instance, while the static injectSharedPreferences assigns directly without that
 * check.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AvailablePassTileDelegate_MembersInjector implements
    MembersInjector<AvailablePassTileDelegate> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AvailablePassTileDelegate_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // This assert only runs when assertions are enabled, so a null provider may pass and fail
    // later on get().
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<AvailablePassTileDelegate> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AvailablePassTileDelegate_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(AvailablePassTileDelegate instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  public static void injectSharedPreferences(
      AvailablePassTileDelegate instance, Provider<SharedPreferences> sharedPreferencesProvider) {
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }
}
