/*
 * Builds a dependency graph from an AppModule and a NetModule and uses it to fill the injectable
 * members of the activity, view, tile delegate and presenter types listed in its inject methods.
 * Callers go through builder(), set both modules, then call build(), which runs initialize() once
 * to wire every provider and members injector into fields. The Application, SharedPreferences and
 * BmNetwork providers are cached, so every target injected through one component instance shares
 * the same instances of these. Each inject method only forwards its target to the members injector
 * prepared for that type.
 */
package co.tallato.DI;

import android.app.Application;
import android.content.SharedPreferences;

import co.tallato.Dagger.AppModule;
import co.tallato.Dagger.AppModule_ProvidesApplicationFactory;
import co.tallato.Dagger.NetModule;
import co.tallato.Dagger.NetModule_ProvidesBmNetworkFactory;
import co.tallato.Dagger.NetModule_ProvidesSharedPreferencesFactory;
import co.tallato.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenterImpl;
import co.tallato.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenterImpl_MembersInjector;
import co.tallato.MVP.Presenter.home.HomePresenterImpl;
import co.tallato.MVP.Presenter.home.HomePresenterImpl_MembersInjector;
import co.tallato.MVP.Presenter.notifications.NotificationsPresenterImpl;
import co.tallato.MVP.Presenter.notifications.NotificationsPresenterImpl_MembersInjector;
import co.tallato.MVP.Presenter.settings.payment_methods.PaymentMethodsPresenterImpl;
import co.tallato.MVP.Presenter.settings.payment_methods.PaymentMethodsPresenterImpl_MembersInjector;
import co.tallato.MVP.Presenter.settings.purchase_history.PurchaseHistoryPresenterImpl;
import co.tallato.MVP.Presenter.settings.purchase_history.PurchaseHistoryPresenterImpl_MembersInjector;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterImpl;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterImpl_MembersInjector;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterNew;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterNew_MembersInjector;
import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseViewImpl;
import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseViewImpl_MembersInjector;
import co.tallato.MVP.View.home.tile_delegates.AvailablePassTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.AvailablePassTileDelegate_MembersInjector;
import co.tallato.MasterActivity;
import co.tallato.MasterActivity_MembersInjector;
import co.tallato.sdk.BmNetwork;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNetComponent implements NetComponent {
  /**
   * Cached Application provider, which is also the input of the SharedPreferences provider below.
   */
  private Provider<Application> providesApplicationProvider;

  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  private MembersInjector<ConfirmPurchaseViewImpl> confirmPurchaseViewImplMembersInjector;

  /**
   * Cached BmNetwork provider shared by the MasterActivity injector and the presenter injectors
   * that need network access.
   */
  private Provider<BmNetwork> providesBmNetworkProvider;

  private MembersInjector<MasterActivity> masterActivityMembersInjector;

  private MembersInjector<AvailablePassTileDelegate> availablePassTileDelegateMembersInjector;

  private MembersInjector<HomePresenterImpl> homePresenterImplMembersInjector;

  private MembersInjector<ConfirmPurchasePresenterImpl> confirmPurchasePresenterImplMembersInjector;

  private MembersInjector<PurchaseHistoryPresenterImpl>
      purchaseHistoryPresenterImplMembersInjector;

  private MembersInjector<NotificationsPresenterImpl> notificationsPresenterImplMembersInjector;

  private MembersInjector<PaymentMethodsPresenterImpl> paymentMethodsPresenterImplMembersInjector;

  private MembersInjector<UseTicketsPresenterImpl> useTicketsPresenterImplMembersInjector;

  private MembersInjector<UseTicketsPresenterNew> useTicketsPresenterNewMembersInjector;

  /**
   * Reached only through Builder.build(), which has already rejected a missing module, so the
   * assert adds a check only when assertions are enabled.
   */
  private DaggerNetComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is assigned before any factory or injector that takes it as an
   * argument, because those receive the field's current value at creation; for example, the
   * SharedPreferences provider needs providesApplicationProvider to be set first.
   */
  private void initialize(final Builder builder) {

    // DoubleCheck wraps the factory so the module's method runs at most once, on the first get();
    // later calls return the cached Application.
    this.providesApplicationProvider =
        DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(builder.appModule));

    // Preferences are resolved lazily: the first get() pulls the Application from its cached
    // provider and then caches the result.
    this.providesSharedPreferencesProvider =
        DoubleCheck.provider(
            NetModule_ProvidesSharedPreferencesFactory.create(
                builder.netModule, providesApplicationProvider));

    this.confirmPurchaseViewImplMembersInjector =
        ConfirmPurchaseViewImpl_MembersInjector.create(providesSharedPreferencesProvider);

    // Unlike SharedPreferences, BmNetwork depends only on the module, so it does not need the
    // Application provider.
    this.providesBmNetworkProvider =
        DoubleCheck.provider(NetModule_ProvidesBmNetworkFactory.create(builder.netModule));

    // MasterActivity is the target here that receives both SharedPreferences and BmNetwork.
    this.masterActivityMembersInjector =
        MasterActivity_MembersInjector.create(
            providesSharedPreferencesProvider, providesBmNetworkProvider);

    this.availablePassTileDelegateMembersInjector =
        AvailablePassTileDelegate_MembersInjector.create(providesSharedPreferencesProvider);

    this.homePresenterImplMembersInjector =
        HomePresenterImpl_MembersInjector.create(providesBmNetworkProvider);

    this.confirmPurchasePresenterImplMembersInjector =
        ConfirmPurchasePresenterImpl_MembersInjector.create(
            providesBmNetworkProvider, providesSharedPreferencesProvider);

    this.purchaseHistoryPresenterImplMembersInjector =
        PurchaseHistoryPresenterImpl_MembersInjector.create(providesBmNetworkProvider);

    this.notificationsPresenterImplMembersInjector =
        NotificationsPresenterImpl_MembersInjector.create(providesBmNetworkProvider);

    this.paymentMethodsPresenterImplMembersInjector =
        PaymentMethodsPresenterImpl_MembersInjector.create(providesBmNetworkProvider);

    this.useTicketsPresenterImplMembersInjector =
        UseTicketsPresenterImpl_MembersInjector.create(providesSharedPreferencesProvider);

    this.useTicketsPresenterNewMembersInjector =
        UseTicketsPresenterNew_MembersInjector.create(providesSharedPreferencesProvider);
  }

  /**
   * Fills the target's injectable members in place; call it before the target reads those members,
   * or they stay unset.
   */
  @Override
  public void inject(ConfirmPurchaseViewImpl target) {
    confirmPurchaseViewImplMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(MasterActivity target) {
    masterActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(AvailablePassTileDelegate target) {
    availablePassTileDelegateMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(HomePresenterImpl target) {
    homePresenterImplMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ConfirmPurchasePresenterImpl target) {
    confirmPurchasePresenterImplMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PurchaseHistoryPresenterImpl target) {
    purchaseHistoryPresenterImplMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(NotificationsPresenterImpl target) {
    notificationsPresenterImplMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PaymentMethodsPresenterImpl target) {
    paymentMethodsPresenterImplMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(UseTicketsPresenterImpl target) {
    useTicketsPresenterImplMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(UseTicketsPresenterNew target) {
    useTicketsPresenterNewMembersInjector.injectMembers(target);
  }

  /**
   * Collects both modules before building; the component keeps references to the modules it was
   * built with.
   */
  public static final class Builder {
    private NetModule netModule;

    private AppModule appModule;

    private Builder() {}

    /**
     * Both modules are required: for example, builder().netModule(n).build() with no appModule
     * call throws IllegalStateException naming AppModule, and the AppModule check runs first.
     */
    public NetComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (netModule == null) {
        throw new IllegalStateException(NetModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerNetComponent(this);
    }

    /**
     * A null module is rejected here with a NullPointerException rather than later in build();
     * calling this again replaces the earlier module.
     */
    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
