/*
 * Supplies an UpeApi by fetching a Retrofit from its provider and passing it to
 * NetModule.providesUpeApi(), with a null result turned into a NullPointerException. It mirrors
 * the API factory above but calls a different module method. The proxy takes a ready Retrofit,
 * bypassing the provider and the null check.
 */
package co.tallato.Dagger;

import co.tallato.sdk.Api.UpeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvidesUpeApiFactory implements Factory<UpeApi> {
  private final NetModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvidesUpeApiFactory(
      NetModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UpeApi get() {
    // The Retrofit is pulled on every get(), so each call builds a fresh UpeApi from whatever
    // instance the provider returns at that moment.
    return Preconditions.checkNotNull(
        module.providesUpeApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UpeApi> create(
      NetModule module, Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvidesUpeApiFactory(module, retrofitProvider);
  }

  /**
   * Proxies {@link NetModule#providesUpeApi(Retrofit)}.
   */
  public static UpeApi proxyProvidesUpeApi(NetModule instance, Retrofit retrofit) {
    // Null from the module is passed through unchanged here.
    return instance.providesUpeApi(retrofit);
  }
}
