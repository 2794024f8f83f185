/*
 * Supplies SignIn.Presenter instances to Dagger. The constructor only stores one members injector
 * and four providers; each get() asks every provider for a value, builds a new presenter from
 * those four values, then runs the members injector on it. create is a static shortcut to the same
 * constructor.
 */
package co.tallato.upexpress.MVP.View.authentication.sign_in;

import co.tallato.sdk.IdentifiersDatabaseManager;
import co.tallato.sdk.UserAccountDatabaseManager;
import co.tallato.upexpress.Helpers.RxUtils;
import co.tallato.upexpress.MVP.View.authentication.AssetParser;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Every get() builds a new SignIn.Presenter, and its constructor sets the default login type.
 */
public final class SignIn_Presenter_Factory implements Factory<SignIn.Presenter> {
  private final MembersInjector<SignIn.Presenter> presenterMembersInjector;
  private final Provider<AssetParser> assetParserProvider;
  private final Provider<RxUtils> rxUtilsProvider;
  private final Provider<IdentifiersDatabaseManager> identifiersDatabaseManagerProvider;
  private final Provider<UserAccountDatabaseManager> userAccountDatabaseManagerProvider;

  public SignIn_Presenter_Factory(
      MembersInjector<SignIn.Presenter> presenterMembersInjector, Provider<AssetParser> assetParserProvider, Provider<RxUtils> rxUtilsProvider, Provider<IdentifiersDatabaseManager> identifiersDatabaseManagerProvider, Provider<UserAccountDatabaseManager> userAccountDatabaseManagerProvider) {
    // These asserts act only when Java assertions are enabled; otherwise a null argument is stored
    // and fails later with a NullPointerException inside get().
    assert presenterMembersInjector != null;
    this.presenterMembersInjector = presenterMembersInjector;
    assert assetParserProvider != null;
    this.assetParserProvider = assetParserProvider;
    assert rxUtilsProvider != null;
    this.rxUtilsProvider = rxUtilsProvider;
    assert identifiersDatabaseManagerProvider != null;
    this.identifiersDatabaseManagerProvider = identifiersDatabaseManagerProvider;
    assert userAccountDatabaseManagerProvider != null;
    this.userAccountDatabaseManagerProvider = userAccountDatabaseManagerProvider;
  }

  @Override
  public SignIn.Presenter get() {
    // Constructor injection happens first and member injection second, so injected fields are not
    // yet set while the presenter's constructor runs. Each call asks every provider again, so
    // whether two presenters share a dependency depends on that provider's scope.
    return MembersInjectors.injectMembers(
        presenterMembersInjector, new SignIn.Presenter(assetParserProvider.get(), rxUtilsProvider.get(), identifiersDatabaseManagerProvider.get(), userAccountDatabaseManagerProvider.get()));
  }

  /**
   * Equivalent to calling the constructor; the return type is the Factory interface.
   */
  public static Factory<SignIn.Presenter> create(
      MembersInjector<SignIn.Presenter> presenterMembersInjector, Provider<AssetParser> assetParserProvider, Provider<RxUtils> rxUtilsProvider, Provider<IdentifiersDatabaseManager> identifiersDatabaseManagerProvider, Provider<UserAccountDatabaseManager> userAccountDatabaseManagerProvider) {
    return new SignIn_Presenter_Factory(presenterMembersInjector, assetParserProvider, rxUtilsProvider, identifiersDatabaseManagerProvider, userAccountDatabaseManagerProvider);
  }
}
