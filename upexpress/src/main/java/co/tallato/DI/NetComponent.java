/*
 * Dagger component that builds its bindings from AppModule and NetModule; as it is @Singleton,
 * each @Singleton-provided object is created once per component instance. Each inject method fills
 * the @Inject fields and methods of the object passed in from that graph. Injection follows the
 * declared parameter type, so every class to inject needs its own method here.
 */
package co.tallato.DI;

import co.tallato.Dagger.AppModule;
import co.tallato.Dagger.NetModule;
import co.tallato.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenterImpl;
import co.tallato.MVP.Presenter.home.HomePresenterImpl;
import co.tallato.MVP.Presenter.notifications.NotificationsPresenterImpl;
import co.tallato.MVP.Presenter.settings.payment_methods.PaymentMethodsPresenterImpl;
import co.tallato.MVP.Presenter.settings.purchase_history.PurchaseHistoryPresenterImpl;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterImpl;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterNew;
import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseViewImpl;
import co.tallato.MVP.View.home.tile_delegates.AvailablePassTileDelegate;
import co.tallato.MasterActivity;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The generic graph, built in App.setUpMainDi and reached through the App.inject methods.
 */
@Singleton
@Component(modules = {AppModule.class, NetModule.class})
public interface NetComponent {

    // Activities
    void inject(MasterActivity masterActivity);

    // Views
    void inject(ConfirmPurchaseViewImpl confirmPurchaseView);

    // Takes an existing delegate; the graph does not create it, it only sets the delegate's
    // @Inject members.
    void inject(AvailablePassTileDelegate availablePassTileDelegate);

    // Presenters
    void inject(HomePresenterImpl homePresenter);

    void inject(ConfirmPurchasePresenterImpl confirmPurchasePresenter);

    void inject(PurchaseHistoryPresenterImpl purchaseHistoryPresenter);

    void inject(NotificationsPresenterImpl notificationsPresenter);

    void inject(PaymentMethodsPresenterImpl paymentMethodsPresenter);

    void inject(UseTicketsPresenterImpl useTicketsPresenter);

    // A separate overload, so the @Inject members of UseTicketsPresenterNew itself are filled.
    void inject(UseTicketsPresenterNew useTicketsPresenterNew);
}
