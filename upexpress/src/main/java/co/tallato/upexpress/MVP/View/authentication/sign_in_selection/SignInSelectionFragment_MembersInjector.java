/*
 * Fills SignInSelectionFragment's presenter field from a Provider of SignInSelection.Presenter. It
 * does this either through injectMembers on an instance or through the static injectPresenter, and
 * create wraps a provider in a new injector.
 */
package co.tallato.upexpress.MVP.View.authentication.sign_in_selection;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignInSelectionFragment_MembersInjector implements MembersInjector<SignInSelectionFragment> {
    private final Provider<SignInSelection.Presenter> presenterProvider;

    public SignInSelectionFragment_MembersInjector(Provider<SignInSelection.Presenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(SignInSelectionFragment instance) {
        if (instance == null) {
            // A null fragment is rejected with NullPointerException before the provider is asked
            // for anything.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection asks the provider again, so whether fragments share one presenter depends
        // on how the provider is scoped.
        instance.presenter = presenterProvider.get();
    }

    public static MembersInjector<SignInSelectionFragment> create(Provider<SignInSelection.Presenter> presenterProvider) {
        return new SignInSelectionFragment_MembersInjector(presenterProvider);
    }

    public static void injectPresenter(SignInSelectionFragment instance, Provider<SignInSelection.Presenter> presenterProvider) {
        // Unlike injectMembers, this does no null check on the instance.
        instance.presenter = presenterProvider.get();
    }
}
