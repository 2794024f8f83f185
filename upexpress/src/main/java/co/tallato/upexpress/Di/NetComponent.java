/*
 * Declares the Singleton-scoped component over AppModule and NetModule, with one inject overload
 * per target class. DaggerNetComponent implements each overload by filling that target's fields
 * from the shared graph.
 */
package co.tallato.upexpress.Di;

import co.tallato.Dagger.AppModule;
import co.tallato.Dagger.NetModule;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterImpl;
import co.tallato.upexpress.MVP.Presenter.buy_tickets.BuyTicketsScreenPresenterImpl;
import co.tallato.upexpress.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenterImpl;
import co.tallato.upexpress.MVP.Presenter.route_map_updated.RouteMapPresenterImpl;
import co.tallato.upexpress.MVP.Presenter.schedules_updated.SchedulesPresenterImpl;
import co.tallato.upexpress.MVP.View.authentication.change_password.ChangePasswordFragment;
import co.tallato.upexpress.MVP.View.authentication.forgot_password.ForgotPasswordFragment;
import co.tallato.upexpress.MVP.View.authentication.sign_in.SignInFragment;
import co.tallato.upexpress.MVP.View.authentication.sign_in_selection.SignInSelectionFragment;
import co.tallato.upexpress.MVP.View.authentication.signup.SignUpFragment;
import co.tallato.upexpress.MVP.View.authentication.update_profile.AccountManagementFragment;
import co.tallato.upexpress.MVP.View.home.HomeScreen;
import co.tallato.upexpress.MVP.View.use_tickets.rec_view.SelectTripAdapter;
import co.tallato.upexpress.MainActivity;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Singleton scope ties the memoized module objects to one component instance; a second built
 * component holds its own copies.
 */
@Singleton
@Component(modules = {AppModule.class, NetModule.class})
public interface NetComponent {

    // Activities
    void inject(MainActivity homeActivity);


    // Presenters are injected here as well as views, so the caller passes an already constructed
    // presenter.
    void inject(BuyTicketsScreenPresenterImpl buy_ticket_presenter);

    void inject(ConfirmPurchasePresenterImpl purchase_ticket_presenter);

    void inject(UseTicketsPresenterImpl use_ticket_presenter);

    void inject(HomeScreen homeScreen);

    // This overload and the two after it have no members to inject; the call accepts the object
    // and leaves it unchanged.
    void inject(SelectTripAdapter selectTripAdapter);

    void inject(SchedulesPresenterImpl schedulesPresenter);

    void inject(RouteMapPresenterImpl routeMapPresenter);

    //    Fragments

    void inject(SignUpFragment signUpFragment);

    // Each fragment overload gives the fragment a presenter from its own screen's factory.
    void inject(SignInFragment signInFragment);

    void inject(SignInSelectionFragment signInSelectionFragment);

    void inject(AccountManagementFragment homescreen);

    void inject(ChangePasswordFragment changePasswordFragment);

    void inject(ForgotPasswordFragment changePasswordFragment);

}
