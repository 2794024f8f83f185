/*
 * Assigns a ConfirmPurchasePresenterImpl's two @Inject fields from Dagger providers. The providers
 * are captured at construction, and each injection calls get() on each provider again. The static
 * methods set a single field when only that one is needed.
 */
package co.tallato.upexpress.MVP.Presenter.confirm_purchase;

import android.content.SharedPreferences;

import co.tallato.sdk.BmNetwork;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmPurchasePresenterImpl_MembersInjector implements MembersInjector<ConfirmPurchasePresenterImpl> {
  private final Provider<BmNetwork> bmNetworkProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ConfirmPurchasePresenterImpl_MembersInjector(
      Provider<BmNetwork> bmNetworkProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    // These checks run only when assertions are enabled, so null providers are not rejected
    // otherwise.
    assert bmNetworkProvider != null;
    this.bmNetworkProvider = bmNetworkProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ConfirmPurchasePresenterImpl> create(
      Provider<BmNetwork> bmNetworkProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ConfirmPurchasePresenterImpl_MembersInjector(
        bmNetworkProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ConfirmPurchasePresenterImpl instance) {
    // A null instance fails with an explicit message, before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the package-private fields directly, which works because this class lives in the
    // presenter's package.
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
