/*
 * Copies a BmNetwork and a SharedPreferences from two Dagger providers into
 * ConfirmPurchasePresenterImpl's package-visible @Inject fields. An instance comes from create or
 * the constructor, and injectMembers then calls get() on each provider once per presenter, so the
 * providers' scope decides whether presenters share objects. A null presenter raises
 * NullPointerException, while null providers are caught by the asserts only when Java assertions
 * are enabled. The static injectBmNetwork and injectSharedPreferences each set one field, without
 * the null check.
 */
package co.tallato.MVP.Presenter.confirm_purchase;

import android.content.SharedPreferences;

import co.tallato.sdk.BmNetwork;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmPurchasePresenterImpl_MembersInjector implements MembersInjector<ConfirmPurchasePresenterImpl> {
  private final Provider<BmNetwork> bmNetworkProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ConfirmPurchasePresenterImpl_MembersInjector(
      Provider<BmNetwork> bmNetworkProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    assert bmNetworkProvider != null;
    this.bmNetworkProvider = bmNetworkProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ConfirmPurchasePresenterImpl> create(
      Provider<BmNetwork> bmNetworkProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ConfirmPurchasePresenterImpl_MembersInjector(bmNetworkProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ConfirmPurchasePresenterImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bmNetwork = bmNetworkProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  public static void injectBmNetwork(
      ConfirmPurchasePresenterImpl instance, Provider<BmNetwork> bmNetworkProvider) {
    instance.bmNetwork = bmNetworkProvider.get();
  }

  public static void injectSharedPreferences(
      ConfirmPurchasePresenterImpl instance, Provider<SharedPreferences> sharedPreferencesProvider) {
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }
}
