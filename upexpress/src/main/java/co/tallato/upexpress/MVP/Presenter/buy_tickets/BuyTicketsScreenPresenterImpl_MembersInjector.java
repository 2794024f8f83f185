/*
 * Dagger MembersInjector for BuyTicketsScreenPresenterImpl: it holds a Provider<UpeApi> and, on
 * injectMembers, sets the presenter's package-private api field from it. injectMembers rejects a
 * null instance, while the static injectApi does the same assignment without that check.
 */
package co.tallato.upexpress.MVP.Presenter.buy_tickets;

import co.tallato.sdk.Api.UpeApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BuyTicketsScreenPresenterImpl_MembersInjector
        implements MembersInjector<BuyTicketsScreenPresenterImpl> {
    private final Provider<UpeApi> apiProvider;

    public BuyTicketsScreenPresenterImpl_MembersInjector(Provider<UpeApi> apiProvider) {
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    public static MembersInjector<BuyTicketsScreenPresenterImpl> create(
            Provider<UpeApi> apiProvider) {
        return new BuyTicketsScreenPresenterImpl_MembersInjector(apiProvider);
    }

    @Override
    public void injectMembers(BuyTicketsScreenPresenterImpl instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection calls get(), so whether presenters share one UpeApi depends on the
        // provider.
        instance.api = apiProvider.get();
    }

    public static void injectApi(BuyTicketsScreenPresenterImpl instance, Provider<UpeApi> apiProvider) {
        instance.api = apiProvider.get();
    }
}
