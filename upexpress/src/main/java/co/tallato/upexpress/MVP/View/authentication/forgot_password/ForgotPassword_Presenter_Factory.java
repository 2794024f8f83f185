/*
 * Builds a ForgotPassword.Presenter for injection. get asks each provider for an AssetParser and
 * an RxUtils, calls the presenter's constructor, then runs the members injector on the new object
 * before returning it. Every get call makes a new presenter; create is a static shortcut for the
 * constructor.
 */
package co.tallato.upexpress.MVP.View.authentication.forgot_password;

import co.tallato.upexpress.Helpers.RxUtils;
import co.tallato.upexpress.MVP.View.authentication.AssetParser;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ForgotPassword_Presenter_Factory implements Factory<ForgotPassword.Presenter> {
  private final MembersInjector<ForgotPassword.Presenter> presenterMembersInjector;

  private final Provider<AssetParser> assetParserProvider;

  private final Provider<RxUtils> rxUtilsProvider;

  public ForgotPassword_Presenter_Factory(
      MembersInjector<ForgotPassword.Presenter> presenterMembersInjector,
      Provider<AssetParser> assetParserProvider,
      Provider<RxUtils> rxUtilsProvider) {
    // These asserts check only when assertions are enabled; otherwise a null provider fails later,
    // when get is called.
    assert presenterMembersInjector != null;
    this.presenterMembersInjector = presenterMembersInjector;
    assert assetParserProvider != null;
    this.assetParserProvider = assetParserProvider;
    assert rxUtilsProvider != null;
    this.rxUtilsProvider = rxUtilsProvider;
  }

  @Override
  public ForgotPassword.Presenter get() {
    return MembersInjectors.injectMembers(
        presenterMembersInjector,
        new ForgotPassword.Presenter(assetParserProvider.get(), rxUtilsProvider.get()));
  }

  public static Factory<ForgotPassword.Presenter> create(
      MembersInjector<ForgotPassword.Presenter> presenterMembersInjector,
      Provider<AssetParser> assetParserProvider,
      Provider<RxUtils> rxUtilsProvider) {
    return new ForgotPassword_Presenter_Factory(
        presenterMembersInjector, assetParserProvider, rxUtilsProvider);
  }
}
