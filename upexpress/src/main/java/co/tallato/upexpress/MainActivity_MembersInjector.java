/*
 * Fills MainActivity's injected fields from Dagger providers. injectMembers first passes the
 * activity to MasterActivity_MembersInjector to set the shared preferences and network fields
 * declared for MasterActivity, then sets MainActivity's own sharedPreferences by calling get() on
 * the same provider again. Whether the two fields end up holding one instance depends on how that
 * provider is bound.
 */
package co.tallato.upexpress;

import android.content.SharedPreferences;

import co.tallato.MasterActivity_MembersInjector;
import co.tallato.sdk.BmNetwork;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<BmNetwork> bmNetworkProvider;

  public MainActivity_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<BmNetwork> bmNetworkProvider) {
    // These asserts only check when assertions are enabled; otherwise a null provider is stored
    // and fails later at get().
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert bmNetworkProvider != null;
    this.bmNetworkProvider = bmNetworkProvider;
  }

  /**
   * Static factory equivalent to calling the constructor.
   */
  public static MembersInjector<MainActivity> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<BmNetwork> bmNetworkProvider) {
    return new MainActivity_MembersInjector(sharedPreferencesProvider, bmNetworkProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null activity is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    MasterActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider);
    MasterActivity_MembersInjector.injectBmNetwork(instance, bmNetworkProvider);
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  /**
   * Sets only MainActivity's own field, leaving the fields declared for MasterActivity untouched.
   */
  public static void injectSharedPreferences(MainActivity instance,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }
}
