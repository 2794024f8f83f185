/*
 * Sets a PurchaseHistoryPresenterImpl's bmNetwork from a Provider. An injector made by create
 * rejects a null instance before writing the field, while the static injectBmNetwork writes it
 * directly.
 */
package co.tallato.MVP.Presenter.settings.purchase_history;

import co.tallato.sdk.BmNetwork;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the bmNetwork field on a presenter. Each injection asks the provider for a fresh value.
 */
public final class PurchaseHistoryPresenterImpl_MembersInjector implements MembersInjector<PurchaseHistoryPresenterImpl> {
  private final Provider<BmNetwork> bmNetworkProvider;

  public PurchaseHistoryPresenterImpl_MembersInjector(Provider<BmNetwork> bmNetworkProvider) {
    // Asserts run only when enabled; otherwise a null provider is kept and fails at the first get.
    assert bmNetworkProvider != null;
    this.bmNetworkProvider = bmNetworkProvider;
  }

  public static MembersInjector<PurchaseHistoryPresenterImpl> create(Provider<BmNetwork> bmNetworkProvider) {
      return new PurchaseHistoryPresenterImpl_MembersInjector(bmNetworkProvider);
  }

  @Override
  public void injectMembers(PurchaseHistoryPresenterImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is read on every injection, so whether presenters share one BmNetwork depends
    // on that provider.
    instance.bmNetwork = bmNetworkProvider.get();
  }

  public static void injectBmNetwork(PurchaseHistoryPresenterImpl instance, Provider<BmNetwork> bmNetworkProvider) {
    instance.bmNetwork = bmNetworkProvider.get();
  }
}
