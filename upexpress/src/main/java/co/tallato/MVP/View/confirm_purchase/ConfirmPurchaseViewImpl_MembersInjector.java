/*
 * Gives a ConfirmPurchaseViewImpl its SharedPreferences by pulling one value from a Provider and
 * writing it straight into the view's preferences field. create and the constructor hold the
 * provider. injectMembers rejects a null target before assigning, while the static
 * injectPreferences does the same assignment with no null check.
 */
package co.tallato.MVP.View.confirm_purchase;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmPurchaseViewImpl_MembersInjector implements MembersInjector<ConfirmPurchaseViewImpl> {
  private final Provider<SharedPreferences> preferencesProvider;

  public ConfirmPurchaseViewImpl_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    // The assert only runs when the JVM has assertions enabled, so a null provider can otherwise
    // get through here and fail later in get().
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ConfirmPurchaseViewImpl> create(
      Provider<SharedPreferences> preferencesProvider) {
    return new ConfirmPurchaseViewImpl_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ConfirmPurchaseViewImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called again on each injection, so the view receives whatever the provider returns
    // at that moment.
    instance.preferences = preferencesProvider.get();
  }

  public static void injectPreferences(
      ConfirmPurchaseViewImpl instance, Provider<SharedPreferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }
}
