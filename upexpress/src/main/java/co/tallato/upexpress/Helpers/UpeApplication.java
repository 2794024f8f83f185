/*
 * Builds the UPE dependency graph when the process starts and sends each UPE screen and presenter
 * to it through a static inject overload. The main activity, the home screen and the
 * authentication fragments call these overloads, and the presenters call
 * UpeApplication.inject(this) from their constructors. Every inject call needs
 * setUpDependencyInjection to have run first, because netComponent is null before that and the
 * call throws a NullPointerException.
 */
package co.tallato.upexpress.Helpers;

import co.tallato.App;
import co.tallato.Dagger.AppModule;
import co.tallato.Dagger.NetModule;
import co.tallato.upexpress.Di.DaggerNetComponent;
import co.tallato.upexpress.Di.NetComponent;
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
import co.tallato.upexpress.MainActivity;

/**
 * The UPE application. App sets up the SDK and the generic graph; this class then builds the UPE
 * graph and hands it to the UPE screens and presenters through the static inject methods.
 */
public class UpeApplication extends App {

    /**
     * Built in onCreate, after App has picked the build's API URL; every inject method reads it.
     */
    private static NetComponent netComponent;

    @Override
    public void onCreate() {
        // App's own setup must finish before the graph is built below, so swapping these two lines
        // would build NetModule from whatever api_url held before App set it.
        super.onCreate();
        setUpDependencyInjection();
    }

    /**
     * Each call builds a new component and replaces the old one, so objects injected before a
     * second call keep the instances from the earlier graph.
     */
    @Override
    public void setUpDependencyInjection() {
        netComponent = DaggerNetComponent.builder()
                .appModule(new AppModule(this))
                .netModule(new NetModule(api_url))
                .build();
    }

    /**
     * There is one overload per target because Dagger resolves members injection by declared type,
     * so the overload chosen at compile time decides which fields are filled.
     */
    public static void inject(MainActivity target) {
        netComponent.inject(target);
    }

    public static void inject(HomeScreen target) {
        netComponent.inject(target);
    }

    public static void inject(BuyTicketsScreenPresenterImpl target) {
        netComponent.inject(target);
    }

    public static void inject(ConfirmPurchasePresenterImpl target) {
        netComponent.inject(target);
    }

    public static void inject(SchedulesPresenterImpl target) {
        netComponent.inject(target);
    }

    public static void inject(RouteMapPresenterImpl target) {
        netComponent.inject(target);
    }

    public static void inject(SignUpFragment target) {
        netComponent.inject(target);
    }

    public static void inject(SignInFragment target) {
        netComponent.inject(target);
    }

    public static void inject(SignInSelectionFragment target) {
        netComponent.inject(target);
    }

    public static void inject(AccountManagementFragment target) {
        netComponent.inject(target);
    }

    public static void inject(ChangePasswordFragment target) {
        netComponent.inject(target);
    }

    public static void inject(ForgotPasswordFragment target) {
        netComponent.inject(target);
    }
}
