/*
 * Supplies an API instance to a Dagger object graph by passing the Retrofit from the injected
 * provider into the module's providesAPI method. The constructor stores both collaborators, and
 * get fetches Retrofit from the provider again on every call.
 */
package co.tallato.Dagger.Mock;

import co.tallato.sdk.API;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MockNetModule_ProvidesAPIFactory implements Factory<API> {
    private final MockNetModule module;
    private final Provider<Retrofit> retrofitProvider;

    public MockNetModule_ProvidesAPIFactory(MockNetModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public API get() {
        // A null result from the module fails here with a NullPointerException carrying this
        // message, so callers never receive null.
        return Preconditions.checkNotNull(
                module.providesAPI(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<API> create(MockNetModule module, Provider<Retrofit> retrofitProvider) {
        return new MockNetModule_ProvidesAPIFactory(module, retrofitProvider);
    }

    /**
     * Proxies {@link MockNetModule#providesAPI(Retrofit)}.
     */
    public static API proxyProvidesAPI(MockNetModule instance, Retrofit retrofit) {
        return instance.providesAPI(retrofit);
    }
}
