/*
 * Supplies the UpeApi service to a Dagger object graph by calling the module's providesUpeApi with
 * the Retrofit from the injected provider. That Retrofit is fetched again on every get.
 */
package co.tallato.Dagger.Mock;

import co.tallato.sdk.Api.UpeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MockNetModule_ProvidesUpeApiFactory implements Factory<UpeApi> {
  private final MockNetModule module;

  private final Provider<Retrofit> retrofitProvider;

  public MockNetModule_ProvidesUpeApiFactory(
      MockNetModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UpeApi get() {
    // Rejects a null result with a NullPointerException, because the binding is not marked
    // nullable.
    return Preconditions.checkNotNull(
        module.providesUpeApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UpeApi> create(MockNetModule module, Provider<Retrofit> retrofitProvider) {
    // This only wraps the constructor, so the same non-null asserts apply.
    return new MockNetModule_ProvidesUpeApiFactory(module, retrofitProvider);
  }

  /** Proxies {@link MockNetModule#providesUpeApi(Retrofit) providesUpeApi(Retrofit)}. */
  public static UpeApi proxyProvidesUpeApi(MockNetModule instance, Retrofit retrofit) {
    return instance.providesUpeApi(retrofit);
  }
}
