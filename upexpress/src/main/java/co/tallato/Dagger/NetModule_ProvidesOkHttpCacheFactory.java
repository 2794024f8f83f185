/*
 * The Dagger factory for the disk Cache: it holds the module and a provider of the Application,
 * and get() resolves the Application first, then passes it to NetModule.providesOkHttpCache.
 */
package co.tallato.Dagger;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

/**
 * Every get() resolves the Application from its provider and has the module build the HTTP cache in its cache directory.
 */
public final class NetModule_ProvidesOkHttpCacheFactory implements Factory<Cache> {
  private final NetModule module;

  /**
   * Kept as a provider, so the Application is looked up on each get(), not when the factory is
   * built.
   */
  private final Provider<Application> applicationProvider;

  public NetModule_ProvidesOkHttpCacheFactory(NetModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    // A null from the module throws NullPointerException with this message instead of passing null
    // into the client.
    return Preconditions.checkNotNull(
        module.providesOkHttpCache(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Cache> create(NetModule module, Provider<Application> applicationProvider) {
    return new NetModule_ProvidesOkHttpCacheFactory(module, applicationProvider);
  }

  /**
   * Proxies {@link NetModule#providesOkHttpCache(Application)}.
   */
  public static Cache proxyProvidesOkHttpCache(NetModule instance, Application application) {
    // Skips the provider and the null check; the caller supplies the Application.
    return instance.providesOkHttpCache(application);
  }
}
