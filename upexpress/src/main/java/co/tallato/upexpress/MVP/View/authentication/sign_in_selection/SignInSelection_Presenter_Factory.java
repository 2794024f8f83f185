/*
 * Supplies SignInSelection.Presenter instances to Dagger. The constructor stores a members
 * injector and four providers, one each for the asset parser, Rx helpers, identifiers store and
 * user-account store. Each get() call pulls one value from each provider, passes them to the
 * presenter's constructor, then runs the members injector on the new object before returning it.
 * create() is a static shortcut for the constructor, so callers can hold the result as a plain
 * Factory.
 */
package co.tallato.upexpress.MVP.View.authentication.sign_in_selection;

import co.tallato.sdk.IdentifiersDatabaseManager;
import co.tallato.sdk.UserAccountDatabaseManager;
import co.tallato.upexpress.Helpers.RxUtils;
import co.tallato.upexpress.MVP.View.authentication.AssetParser;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SignInSelection_Presenter_Factory implements Factory<SignInSelection.Presenter> {
  private final MembersInjector<SignInSelection.Presenter> presenterMembersInjector;
  private final Provider<AssetParser> assetParserProvider;
  private final Provider<RxUtils> rxUtilsProvider;
  private final Provider<IdentifiersDatabaseManager> identifiersDatabaseManagerProvider;
  private final Provider<UserAccountDatabaseManager> userAccountDatabaseManagerProvider;
  public SignInSelection_Presenter_Factory(
      MembersInjector<SignInSelection.Presenter> presenterMembersInjector, Provider<AssetParser> assetParserProvider, Provider<RxUtils> rxUtilsProvider, Provider<IdentifiersDatabaseManager> identifiersDatabaseManagerProvider, Provider<UserAccountDatabaseManager> userAccountDatabaseManagerProvider) {  
    // The asserts only run when the JVM has assertions enabled; otherwise a null is stored and
    // only fails later, when get() dereferences it.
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

  /**
   * Builds a new Presenter on every call rather than caching one, and asks the providers in
   * constructor-argument order. Constructor injection comes first; injectMembers then fills any
   * injectable fields or methods on that same instance and returns it.
   */
  @Override
  public SignInSelection.Presenter get() {    return MembersInjectors.injectMembers(
      presenterMembersInjector, new SignInSelection.Presenter(assetParserProvider.get(), rxUtilsProvider.get(), identifiersDatabaseManagerProvider.get(), userAccountDatabaseManagerProvider.get()));  }

  /**
   * Takes the same arguments as the constructor and returns the instance typed as Factory.
   */
  public static Factory<SignInSelection.Presenter> create(
      MembersInjector<SignInSelection.Presenter> presenterMembersInjector, Provider<AssetParser> assetParserProvider, Provider<RxUtils> rxUtilsProvider, Provider<IdentifiersDatabaseManager> identifiersDatabaseManagerProvider, Provider<UserAccountDatabaseManager> userAccountDatabaseManagerProvider) {  
    return new SignInSelection_Presenter_Factory(presenterMembersInjector, assetParserProvider, rxUtilsProvider, identifiersDatabaseManagerProvider, userAccountDatabaseManagerProvider);
  }
}
