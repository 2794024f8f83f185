/*
 * Supplies AccountManagementFragment's presenter field from a Dagger Provider. Both injectMembers
 * and the static injectPresenter store whatever the provider returns at that moment.
 */
package co.tallato.upexpress.MVP.View.authentication.update_profile;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountManagementFragment_MembersInjector implements MembersInjector<AccountManagementFragment> {
    private final Provider<AccountManagement.Presenter> presenterProvider;

    public AccountManagementFragment_MembersInjector(Provider<AccountManagement.Presenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<AccountManagementFragment> create(Provider<AccountManagement.Presenter> presenterProvider) {
        return new AccountManagementFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(AccountManagementFragment instance) {
        // A null fragment is rejected with an explicit NullPointerException message;
        // injectPresenter has no such check.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = presenterProvider.get();
        }
    }

    public static void injectPresenter(AccountManagementFragment instance, Provider<AccountManagement.Presenter> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }
}
