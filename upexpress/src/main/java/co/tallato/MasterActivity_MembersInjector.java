/*
 * Dagger members injector for MasterActivity that sets its two injected fields from providers.
 * injectMembers fetches a fresh value from each provider at injection time. The static per-field
 * methods do the same for one field, so injectors of subclasses can fill these inherited fields.
 */
package co.tallato;

import android.content.SharedPreferences;

import co.tallato.sdk.BmNetwork;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a MasterActivity. The static inject methods let subclass injectors
 * set the base-class fields.
 */
public final class MasterActivity_MembersInjector implements MembersInjector<MasterActivity> {
  /**
   * Providers are stored, not values; each injection calls get again.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<BmNetwork> bmNetworkProvider;

  public MasterActivity_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<BmNetwork> bmNetworkProvider) {
    // Java asserts run only when assertions are enabled, so otherwise a null provider is accepted
    // here and fails later at get.
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert bmNetworkProvider != null;
    this.bmNetworkProvider = bmNetworkProvider;
  }

  public static MembersInjector<MasterActivity> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<BmNetwork> bmNetworkProvider) {
    return new MasterActivity_MembersInjector(sharedPreferencesProvider, bmNetworkProvider);
  }

  @Override
  public void injectMembers(MasterActivity instance) {
    // An explicit check, since the field writes below would otherwise fail with a less clear
    // NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.bmNetwork = bmNetworkProvider.get();
  }

  /**
   * Unlike injectMembers, these don't check instance for null.
   */
  public static void injectSharedPreferences(
      MasterActivity instance, Provider<SharedPreferences> sharedPreferencesProvider) {
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  public static void injectBmNetwork(
      MasterActivity instance, Provider<BmNetwork> bmNetworkProvider) {
    instance.bmNetwork = bmNetworkProvider.get();
  }
}
