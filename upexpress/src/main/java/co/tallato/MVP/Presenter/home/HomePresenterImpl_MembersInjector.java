/*
 * Fills the bmNetwork field of a HomePresenterImpl from a Provider. The field is filled either by
 * an injector made with create, whose injectMembers checks the instance first, or by the static
 * injectBmNetwork, which writes the field directly.
 */
package co.tallato.MVP.Presenter.home;

import co.tallato.sdk.BmNetwork;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the bmNetwork field on a presenter. Each injection asks the provider for a fresh value.
 */
public final class HomePresenterImpl_MembersInjector implements MembersInjector<HomePresenterImpl> {
  private final Provider<BmNetwork> bmNetworkProvider;

  public HomePresenterImpl_MembersInjector(Provider<BmNetwork> bmNetworkProvider) {
    // Asserts run only when enabled; otherwise a null provider is stored and only fails when get
    // is called.
    assert bmNetworkProvider != null;
    this.bmNetworkProvider = bmNetworkProvider;
  }

  public static MembersInjector<HomePresenterImpl> create(Provider<BmNetwork> bmNetworkProvider) {
      return new HomePresenterImpl_MembersInjector(bmNetworkProvider);
  }

  @Override
  public void injectMembers(HomePresenterImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bmNetwork = bmNetworkProvider.get();
  }

  public static void injectBmNetwork(HomePresenterImpl instance, Provider<BmNetwork> bmNetworkProvider) {
    instance.bmNetwork = bmNetworkProvider.get();
  }
}
