package co.tallato.Dagger;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() asks the module for a new Gson. The component wraps this in DoubleCheck to keep one.
 */
public final class NetModule_ProvidesGsonFactory implements Factory<Gson> {
  private final NetModule module;

  public NetModule_ProvidesGsonFactory(NetModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {
    return Preconditions.checkNotNull(
        module.providesGson(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(NetModule module) {
    return new NetModule_ProvidesGsonFactory(module);
  }

  /**
   * Proxies {@link NetModule#providesGson()}.
   */
  public static Gson proxyProvidesGson(NetModule instance) {
    // No null check, unlike get().
    return instance.providesGson();
  }
}
