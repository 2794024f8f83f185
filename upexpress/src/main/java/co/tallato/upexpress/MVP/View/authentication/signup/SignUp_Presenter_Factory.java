/*
 * Builds SignUp.Presenter objects for Dagger using the same pattern as the sign-in selection
 * factory. Four providers, for the asset parser, Rx helpers, identifiers store and user-account
 * store, feed the presenter constructor. A members injector then runs on the result. The presenter
 * constructor itself writes the default registration and login types, so every instance starts in
 * non-social mode until setSocialLogin is called.
 */
package co.tallato.upexpress.MVP.View.authentication.signup;

import co.tallato.sdk.IdentifiersDatabaseManager;
import co.tallato.sdk.UserAccountDatabaseManager;
import co.tallato.upexpress.Helpers.RxUtils;
import co.tallato.upexpress.MVP.View.authentication.AssetParser;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SignUp_Presenter_Factory implements Factory<SignUp.Presenter> {
  private final MembersInjector<SignUp.Presenter> presenterMembersInjector;
  private final Provider<AssetParser> assetParserProvider;
  private final Provider<RxUtils> rxUtilsProvider;
  private final Provider<IdentifiersDatabaseManager> identifiersDatabaseManagerProvider;
  private final Provider<UserAccountDatabaseManager> userAccountDatabaseManagerProvider;
  public SignUp_Presenter_Factory(
      MembersInjector<SignUp.Presenter> presenterMembersInjector, Provider<AssetParser> assetParserProvider, Provider<RxUtils> rxUtilsProvider, Provider<IdentifiersDatabaseManager> identifiersDatabaseManagerProvider, Provider<UserAccountDatabaseManager> userAccountDatabaseManagerProvider) {  
    // These null checks only take effect with JVM assertions enabled; without them a null provider
    // fails on the first get().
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
   * Returns a new Presenter each time, so each caller gets its own parameter maps and flags. Field
   * and method injection runs after construction, on the same object that is returned.
   */
  @Override
  public SignUp.Presenter get() {    return MembersInjectors.injectMembers(
      presenterMembersInjector, new SignUp.Presenter(assetParserProvider.get(), rxUtilsProvider.get(), identifiersDatabaseManagerProvider.get(), userAccountDatabaseManagerProvider.get()));  }

  /**
   * Static alias for the constructor that returns the instance typed as Factory.
   */
  public static Factory<SignUp.Presenter> create(
      MembersInjector<SignUp.Presenter> presenterMembersInjector, Provider<AssetParser> assetParserProvider, Provider<RxUtils> rxUtilsProvider, Provider<IdentifiersDatabaseManager> identifiersDatabaseManagerProvider, Provider<UserAccountDatabaseManager> userAccountDatabaseManagerProvider) {  
    return new SignUp_Presenter_Factory(presenterMembersInjector, assetParserProvider, rxUtilsProvider, identifiersDatabaseManagerProvider, userAccountDatabaseManagerProvider);
  }
}
