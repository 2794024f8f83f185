/*
 * The Dagger factory for the OkHttpClient: it holds the module and a Cache provider, and get()
 * resolves the Cache, then has NetModule.providesStethoOkHttpClient build the client over it.
 */
package co.tallato.Dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Every get() resolves the Cache from its provider and has the module build the OkHttpClient over it.
 */
public final class NetModule_ProvidesStethoOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  /**
   * Each get() calls this provider, so whether clients share one Cache depends on what it returns.
   */
  private final Provider<Cache> cacheProvider;

  public NetModule_ProvidesStethoOkHttpClientFactory(NetModule module, Provider<Cache> cacheProvider) {
    assert module != null;
    this.module = module;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // A null client from the module throws NullPointerException here.
    return Preconditions.checkNotNull(
        module.providesStethoOkHttpClient(cacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetModule module, Provider<Cache> cacheProvider) {
    return new NetModule_ProvidesStethoOkHttpClientFactory(module, cacheProvider);
  }

  /**
   * Proxies {@link NetModule#providesStethoOkHttpClient(Cache)}.
   */
  public static OkHttpClient proxyProvidesStethoOkHttpClient(NetModule instance, Cache cache) {
    // Calls the module directly with the given cache, without the null check.
    return instance.providesStethoOkHttpClient(cache);
  }
}
