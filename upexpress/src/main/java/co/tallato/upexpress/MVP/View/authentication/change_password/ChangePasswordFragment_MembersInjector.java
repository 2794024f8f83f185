/*
 * Fills the fragment's presenter field from a Provider, calling get() once for each injection. The
 * constructor and create build the injector, and injectMembers or the static injectPresenter write
 * the field.
 */
package co.tallato.upexpress.MVP.View.authentication.change_password;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordFragment_MembersInjector implements MembersInjector<ChangePasswordFragment> {
    private final Provider<ChangePassword.Presenter> presenterProvider;

    public ChangePasswordFragment_MembersInjector(Provider<ChangePassword.Presenter> presenterProvider) {  
        // assert only runs when assertions are enabled. Otherwise a null provider surfaces later,
        // at get().
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ChangePasswordFragment> create(Provider<ChangePassword.Presenter> presenterProvider) {  
        return new ChangePasswordFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ChangePasswordFragment instance) {  
        // A null target fails fast with a clear message instead of a bare field-access error.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }

    /**
     * The static form writes the field without the null check.
     */
    public static void injectPresenter(ChangePasswordFragment instance, Provider<ChangePassword.Presenter> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }
}
