/*
 * Creates AccountManagement.Presenter for Dagger. Each get() builds a new presenter from the
 * current asset parser and Rx helper providers, then passes it through the members injector before
 * returning it. Because the constructor reads the auth token, every presenter built here starts
 * with the token present at that time.
 */
package co.tallato.upexpress.MVP.View.authentication.update_profile;

import co.tallato.upexpress.Helpers.RxUtils;
import co.tallato.upexpress.MVP.View.authentication.AssetParser;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AccountManagement_Presenter_Factory implements Factory<AccountManagement.Presenter> {
    private final MembersInjector<AccountManagement.Presenter> presenterMembersInjector;
    private final Provider<AssetParser> assetParserProvider;
    private final Provider<RxUtils> rxUtilsProvider;

    public AccountManagement_Presenter_Factory(MembersInjector<AccountManagement.Presenter> presenterMembersInjector, Provider<AssetParser> assetParserProvider, Provider<RxUtils> rxUtilsProvider) {
        // Null checks run only when Java assertions are enabled; otherwise a null provider fails
        // later, when get() is called.
        assert presenterMembersInjector != null;
        this.presenterMembersInjector = presenterMembersInjector;

        assert assetParserProvider != null;
        this.assetParserProvider = assetParserProvider;

        assert rxUtilsProvider != null;
        this.rxUtilsProvider = rxUtilsProvider;
    }

    @Override
    public AccountManagement.Presenter get() {
        // Constructor injection comes first, then member injection on the finished object, so
        // injected fields are set only after the constructor has run.
        return MembersInjectors.injectMembers(presenterMembersInjector, new AccountManagement.Presenter(assetParserProvider.get(), rxUtilsProvider.get()));
    }

    public static Factory<AccountManagement.Presenter> create(MembersInjector<AccountManagement.Presenter> presenterMembersInjector, Provider<AssetParser> assetParserProvider, Provider<RxUtils> rxUtilsProvider) {
        return new AccountManagement_Presenter_Factory(presenterMembersInjector, assetParserProvider, rxUtilsProvider);
    }
}
