/*
 * Dagger members injector that sets the presenter's bmNetwork field from a Provider. injectMembers
 * rejects a null instance with a NullPointerException. The static injectBmNetwork helper does the
 * same assignment without that check.
 */
package co.tallato.MVP.Presenter.notifications;

import co.tallato.sdk.BmNetwork;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsPresenterImpl_MembersInjector implements MembersInjector<NotificationsPresenterImpl> {
  private final Provider<BmNetwork> bmNetworkProvider;

  public NotificationsPresenterImpl_MembersInjector(Provider<BmNetwork> bmNetworkProvider) {  
    // Checked only when Java assertions are enabled; otherwise a null provider fails later, at
    // get().
    assert bmNetworkProvider != null;
    this.bmNetworkProvider = bmNetworkProvider;
  }

  public static MembersInjector<NotificationsPresenterImpl> create(Provider<BmNetwork> bmNetworkProvider) {  
      return new NotificationsPresenterImpl_MembersInjector(bmNetworkProvider);
  }

  @Override
  public void injectMembers(NotificationsPresenterImpl instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on each injection, so the provider's binding decides whether instances are
    // shared.
    instance.bmNetwork = bmNetworkProvider.get();
  }

  public static void injectBmNetwork(NotificationsPresenterImpl instance, Provider<BmNetwork> bmNetworkProvider) {
    instance.bmNetwork = bmNetworkProvider.get();
  }
}
