/*
 * Supplies a UserAccountDatabaseManager by calling AppModule.userAccountDatabaseManager() on every
 * get() and throwing if the result is null. create() builds the factory around a module, and the
 * proxy calls the module method directly without the null check.
 */
package co.tallato.Dagger;

import co.tallato.sdk.UserAccountDatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_UserAccountDatabaseManagerFactory
    implements Factory<UserAccountDatabaseManager> {
  private final AppModule module;

  public AppModule_UserAccountDatabaseManagerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserAccountDatabaseManager get() {
    // Every call reaches the module again; any sharing of one instance must come from a caching
    // wrapper around this factory.
    return Preconditions.checkNotNull(
        module.userAccountDatabaseManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserAccountDatabaseManager> create(AppModule module) {
    return new AppModule_UserAccountDatabaseManagerFactory(module);
  }

  /**
   * Proxies {@link AppModule#userAccountDatabaseManager()}.
   */
  public static UserAccountDatabaseManager proxyUserAccountDatabaseManager(AppModule instance) {
    // Returns whatever the module gives, null included.
    return instance.userAccountDatabaseManager();
  }
}
