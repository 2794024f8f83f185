/*
 * Dagger factory that opens the app's default SharedPreferences through
 * NetModule.providesSharedPreferences, resolving the Application from its provider on every get()
 * and rejecting a null result.
 */
package co.tallato.Dagger;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Every get() resolves the Application from its provider and has the module open the default SharedPreferences.
 */
public final class NetModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final NetModule module;

  /**
   * Supplies the Application that is passed to the module on each get().
   */
  private final Provider<Application> applicationProvider;

  public NetModule_ProvidesSharedPreferencesFactory(NetModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // The provider is asked again on every call, so this factory caches nothing itself; a null
    // from the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providesSharedPreferences(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(NetModule module, Provider<Application> applicationProvider) {
    return new NetModule_ProvidesSharedPreferencesFactory(module, applicationProvider);
  }

  /**
   * Proxies {@link NetModule#providesSharedPreferences(Application)}.
   */
  public static SharedPreferences proxyProvidesSharedPreferences(NetModule instance, Application application) {
    // No null check, unlike get().
    return instance.providesSharedPreferences(application);
  }
}
