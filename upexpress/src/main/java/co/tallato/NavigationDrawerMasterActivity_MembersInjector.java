/*
 * Dagger members injector that fills the activity's sharedPreferences and bmNetwork fields from
 * two providers. create builds one, and injectMembers fills a non-null instance.
 */
package co.tallato;

import android.content.SharedPreferences;

import co.tallato.sdk.BmNetwork;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationDrawerMasterActivity_MembersInjector implements MembersInjector<NavigationDrawerMasterActivity> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<BmNetwork> bmNetworkProvider;

  public NavigationDrawerMasterActivity_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider, Provider<BmNetwork> bmNetworkProvider) {  
    // These asserts only run when JVM assertions are enabled.
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert bmNetworkProvider != null;
    this.bmNetworkProvider = bmNetworkProvider;
  }

  public static MembersInjector<NavigationDrawerMasterActivity> create(Provider<SharedPreferences> sharedPreferencesProvider, Provider<BmNetwork> bmNetworkProvider) {  
      return new NavigationDrawerMasterActivity_MembersInjector(sharedPreferencesProvider, bmNetworkProvider);
  }

  @Override
  public void injectMembers(NavigationDrawerMasterActivity instance) {  
    if (instance == null) {
      // A null instance fails at once instead of partway through the assignments.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so whether instances are shared depends on the
    // providers' scope.
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.bmNetwork = bmNetworkProvider.get();
  }

}
