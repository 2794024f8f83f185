/*
 * Supplies an API object by taking a Retrofit from its provider and passing it to
 * NetModule.providesAPI(), rejecting a null result. The factory holds only the module and the
 * Retrofit provider, so how often Retrofit is built depends on that provider. The proxy takes a
 * Retrofit directly instead of a provider.
 */
package co.tallato.Dagger;

import co.tallato.sdk.API;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvidesAPIFactory implements Factory<API> {
  private final NetModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvidesAPIFactory(
      NetModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public API get() {
    // Retrofit is fetched at get() time, not at construction, so an uncached Retrofit provider
    // yields a new Retrofit for each API request.
    return Preconditions.checkNotNull(
        module.providesAPI(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<API> create(
      NetModule module, Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvidesAPIFactory(module, retrofitProvider);
  }

  /**
   * Proxies {@link NetModule#providesAPI(Retrofit)}.
   */
  public static API proxyProvidesAPI(NetModule instance, Retrofit retrofit) {
    // Skips both the provider and the null check.
    return instance.providesAPI(retrofit);
  }
}
