/*
 * Supplies the BmNetwork dependency to a PaymentMethodsPresenterImpl. On each injection it reads
 * the provider once and writes the result into the presenter's package-visible bmNetwork field.
 */
package co.tallato.MVP.Presenter.settings.payment_methods;

import co.tallato.sdk.BmNetwork;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentMethodsPresenterImpl_MembersInjector implements MembersInjector<PaymentMethodsPresenterImpl> {
    private final Provider<BmNetwork> bmNetworkProvider;

    public PaymentMethodsPresenterImpl_MembersInjector(Provider<BmNetwork> bmNetworkProvider) {

        assert bmNetworkProvider != null;
        this.bmNetworkProvider = bmNetworkProvider;
    }

    public static MembersInjector<PaymentMethodsPresenterImpl> create(Provider<BmNetwork> bmNetworkProvider) {
        return new PaymentMethodsPresenterImpl_MembersInjector(bmNetworkProvider);
    }

    @Override
    public void injectMembers(PaymentMethodsPresenterImpl instance) {
        // A null target fails at once with an exception instead of failing later on a null
        // dereference. The static injectBmNetwork does the same assignment without this check.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.bmNetwork = this.bmNetworkProvider.get();
        }
    }

    public static void injectBmNetwork(PaymentMethodsPresenterImpl instance, Provider<BmNetwork> bmNetworkProvider) {
        instance.bmNetwork = bmNetworkProvider.get();
    }
}
