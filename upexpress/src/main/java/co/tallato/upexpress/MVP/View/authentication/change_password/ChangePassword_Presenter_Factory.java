/*
 * Builds ChangePassword.Presenter instances for the dependency graph. Each get() constructs a new
 * presenter from the AssetParser and RxUtils providers, then runs the members injector over it.
 * create is a static shortcut to the constructor.
 */
package co.tallato.upexpress.MVP.View.authentication.change_password;

import co.tallato.upexpress.Helpers.RxUtils;
import co.tallato.upexpress.MVP.View.authentication.AssetParser;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChangePassword_Presenter_Factory
  implements Factory<ChangePassword.Presenter> {
  /**
   * Applied after construction, so any injected fields beyond the two constructor arguments are
   * filled in too.
   */
  private final MembersInjector<ChangePassword.Presenter> presenterMembersInjector;
  private final Provider<AssetParser> assetParserProvider;
  private final Provider<RxUtils> rxUtilsProvider;

  public ChangePassword_Presenter_Factory(MembersInjector<ChangePassword.Presenter> presenterMembersInjector, Provider<AssetParser> assetParserProvider, Provider<RxUtils> rxUtilsProvider) {  
    assert presenterMembersInjector != null;
    this.presenterMembersInjector = presenterMembersInjector;
    assert assetParserProvider != null;
    this.assetParserProvider = assetParserProvider;
    assert rxUtilsProvider != null;
    this.rxUtilsProvider = rxUtilsProvider;
  }

  @Override
  public ChangePassword.Presenter get() {  
    // Nothing is cached, so two get() calls yield two presenters, each seeding its own auth token
    // at construction.
    return MembersInjectors.injectMembers(presenterMembersInjector, new ChangePassword.Presenter(assetParserProvider.get(), rxUtilsProvider.get()));
  }

  public static Factory<ChangePassword.Presenter> create(MembersInjector<ChangePassword.Presenter> presenterMembersInjector, Provider<AssetParser> assetParserProvider, Provider<RxUtils> rxUtilsProvider) {  
    return new ChangePassword_Presenter_Factory(presenterMembersInjector, assetParserProvider, rxUtilsProvider);
  }
}
