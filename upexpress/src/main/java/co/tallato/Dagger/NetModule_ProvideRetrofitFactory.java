/*
 * Dagger factory that builds a Retrofit through NetModule.provideRetrofit. Each get() resolves
 * Gson first, then the OkHttpClient, from the providers given at construction, and checks the
 * module's result. Keeping a single instance is left to whatever wraps this factory.
 */
package co.tallato.Dagger;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Every get() resolves Gson and the OkHttpClient from their providers and has the module build the Retrofit.
 */
public final class NetModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * The asserts run only when Java assertions are enabled; otherwise a null module or provider
   * shows up as a NullPointerException at the first get().
   */
  public NetModule_ProvideRetrofitFactory(NetModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // If the module returns a null Retrofit, this throws NullPointerException with the message
    // below instead of passing null on.
    return Preconditions.checkNotNull(
        module.provideRetrofit(gsonProvider.get(), okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point the component uses to wire this factory; it does the same as the
   * constructor.
   */
  public static Factory<Retrofit> create(NetModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetModule_ProvideRetrofitFactory(module, gsonProvider, okHttpClientProvider);
  }

  /**
   * Proxies {@link NetModule#provideRetrofit(Gson, OkHttpClient)}.
   */
  public static Retrofit proxyProvideRetrofit(NetModule instance, Gson gson, OkHttpClient okHttpClient) {
    // No null check, unlike get().
    return instance.provideRetrofit(gson, okHttpClient);
  }
}
