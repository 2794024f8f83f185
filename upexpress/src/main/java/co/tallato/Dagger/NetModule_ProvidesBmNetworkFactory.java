/*
 * Supplies a BmNetwork by calling NetModule.providesBmNetwork() on each get() and throwing if it
 * returns null. DaggerNetComponent wraps it in DoubleCheck, so there the method runs only once per
 * component.
 */
package co.tallato.Dagger;

import co.tallato.sdk.BmNetwork;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_ProvidesBmNetworkFactory implements Factory<BmNetwork> {
  private final NetModule module;

  public NetModule_ProvidesBmNetworkFactory(NetModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public BmNetwork get() {
    return Preconditions.checkNotNull(
        module.providesBmNetwork(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BmNetwork> create(NetModule module) {
    return new NetModule_ProvidesBmNetworkFactory(module);
  }

  /**
   * Proxies {@link NetModule#providesBmNetwork()}.
   */
  public static BmNetwork proxyProvidesBmNetwork(NetModule instance) {
    // Calls the module method directly and returns a null result unchanged.
    return instance.providesBmNetwork();
  }
}
