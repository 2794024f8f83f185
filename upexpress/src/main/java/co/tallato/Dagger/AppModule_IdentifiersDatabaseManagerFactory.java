/*
 * Supplies an IdentifiersDatabaseManager by calling AppModule.identifiersDatabaseManager() on
 * every get(), turning a null result into an error. create() is the usual way to obtain the
 * factory, while the proxy calls the module method directly with no null check.
 */
package co.tallato.Dagger;

import co.tallato.sdk.IdentifiersDatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_IdentifiersDatabaseManagerFactory
    implements Factory<IdentifiersDatabaseManager> {
  private final AppModule module;

  public AppModule_IdentifiersDatabaseManagerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IdentifiersDatabaseManager get() {
    // No caching happens here, so each get() asks the module again; a single shared instance needs
    // a caching wrapper such as DoubleCheck.
    return Preconditions.checkNotNull(
        module.identifiersDatabaseManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IdentifiersDatabaseManager> create(AppModule module) {
    return new AppModule_IdentifiersDatabaseManagerFactory(module);
  }

  /**
   * Proxies {@link AppModule#identifiersDatabaseManager()}.
   */
  public static IdentifiersDatabaseManager proxyIdentifiersDatabaseManager(AppModule instance) {
    // Unlike get(), a null result is returned as is.
    return instance.identifiersDatabaseManager();
  }
}
