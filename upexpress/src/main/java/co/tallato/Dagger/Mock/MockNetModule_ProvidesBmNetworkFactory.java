/*
 * Supplies a BmNetwork to a Dagger object graph by handing the Application from the injected
 * provider to the module's providesBmNetwork method.
 */
package co.tallato.Dagger.Mock;

import android.app.Application;

import co.tallato.sdk.BmNetwork;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MockNetModule_ProvidesBmNetworkFactory implements Factory<BmNetwork> {
  private final MockNetModule module;

  private final Provider<Application> appProvider;

  public MockNetModule_ProvidesBmNetworkFactory(
      MockNetModule module, Provider<Application> appProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null argument is
    // accepted here and fails only once get is called.
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public BmNetwork get() {
    return Preconditions.checkNotNull(
        module.providesBmNetwork(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BmNetwork> create(
      MockNetModule module, Provider<Application> appProvider) {
    return new MockNetModule_ProvidesBmNetworkFactory(module, appProvider);
  }

  /** Proxies {@link MockNetModule#providesBmNetwork(Application) providesBmNetwork(Application)}. */
  public static BmNetwork proxyProvidesBmNetwork(MockNetModule instance, Application app) {
    // Calls the module directly, without the null check that get applies to the result.
    return instance.providesBmNetwork(app);
  }
}
