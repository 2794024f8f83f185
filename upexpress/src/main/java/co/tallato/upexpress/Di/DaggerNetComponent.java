/*
 * Builds the object graph behind NetComponent. The Builder collects an AppModule and a NetModule,
 * initialize wires their factories into providers and members injectors, and each inject method
 * passes its target to the matching injector. Providers wrapped in DoubleCheck build their value
 * on the first get and return that same instance afterwards. The Application, SharedPreferences,
 * network, Gson, HTTP cache and client, Retrofit, API, AssetParser, RxUtils and database managers
 * are therefore shared by every target injected through one component instance. The authentication
 * presenter providers are not wrapped, so nothing here caches a presenter between fragment
 * injections.
 */
package co.tallato.upexpress.Di;

import android.app.Application;
import android.content.SharedPreferences;

import co.tallato.Dagger.AppModule;
import co.tallato.Dagger.AppModule_IdentifiersDatabaseManagerFactory;
import co.tallato.Dagger.AppModule_ProvidesApplicationFactory;
import co.tallato.Dagger.AppModule_UserAccountDatabaseManagerFactory;
import co.tallato.Dagger.NetModule;
import co.tallato.Dagger.NetModule_ProvideRetrofitFactory;
import co.tallato.Dagger.NetModule_ProvidesBmNetworkFactory;
import co.tallato.Dagger.NetModule_ProvidesGsonFactory;
import co.tallato.Dagger.NetModule_ProvidesOkHttpCacheFactory;
import co.tallato.Dagger.NetModule_ProvidesSharedPreferencesFactory;
import co.tallato.Dagger.NetModule_ProvidesStethoOkHttpClientFactory;
import co.tallato.Dagger.NetModule_ProvidesUpeApiFactory;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterImpl;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterImpl_MembersInjector;
import co.tallato.sdk.Api.UpeApi;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.IdentifiersDatabaseManager;
import co.tallato.sdk.UserAccountDatabaseManager;
import co.tallato.upexpress.Helpers.RxUtils;
import co.tallato.upexpress.Helpers.RxUtils_Factory;
import co.tallato.upexpress.MVP.Presenter.buy_tickets.BuyTicketsScreenPresenterImpl;
import co.tallato.upexpress.MVP.Presenter.buy_tickets.BuyTicketsScreenPresenterImpl_MembersInjector;
import co.tallato.upexpress.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenterImpl;
import co.tallato.upexpress.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenterImpl_MembersInjector;
import co.tallato.upexpress.MVP.Presenter.route_map_updated.RouteMapPresenterImpl;
import co.tallato.upexpress.MVP.Presenter.schedules_updated.SchedulesPresenterImpl;
import co.tallato.upexpress.MVP.View.authentication.AssetParser;
import co.tallato.upexpress.MVP.View.authentication.AssetParser_Factory;
import co.tallato.upexpress.MVP.View.authentication.change_password.ChangePassword;
import co.tallato.upexpress.MVP.View.authentication.change_password.ChangePasswordFragment;
import co.tallato.upexpress.MVP.View.authentication.change_password.ChangePasswordFragment_MembersInjector;
import co.tallato.upexpress.MVP.View.authentication.change_password.ChangePassword_Presenter_Factory;
import co.tallato.upexpress.MVP.View.authentication.forgot_password.ForgotPassword;
import co.tallato.upexpress.MVP.View.authentication.forgot_password.ForgotPasswordFragment;
import co.tallato.upexpress.MVP.View.authentication.forgot_password.ForgotPasswordFragment_MembersInjector;
import co.tallato.upexpress.MVP.View.authentication.forgot_password.ForgotPassword_Presenter_Factory;
import co.tallato.upexpress.MVP.View.authentication.sign_in.SignIn;
import co.tallato.upexpress.MVP.View.authentication.sign_in.SignInFragment;
import co.tallato.upexpress.MVP.View.authentication.sign_in.SignInFragment_MembersInjector;
import co.tallato.upexpress.MVP.View.authentication.sign_in.SignIn_Presenter_Factory;
import co.tallato.upexpress.MVP.View.authentication.sign_in_selection.SignInSelection;
import co.tallato.upexpress.MVP.View.authentication.sign_in_selection.SignInSelectionFragment;
import co.tallato.upexpress.MVP.View.authentication.sign_in_selection.SignInSelectionFragment_MembersInjector;
import co.tallato.upexpress.MVP.View.authentication.sign_in_selection.SignInSelection_Presenter_Factory;
import co.tallato.upexpress.MVP.View.authentication.signup.SignUp;
import co.tallato.upexpress.MVP.View.authentication.signup.SignUpFragment;
import co.tallato.upexpress.MVP.View.authentication.signup.SignUpFragment_MembersInjector;
import co.tallato.upexpress.MVP.View.authentication.signup.SignUp_Presenter_Factory;
import co.tallato.upexpress.MVP.View.authentication.update_profile.AccountManagement;
import co.tallato.upexpress.MVP.View.authentication.update_profile.AccountManagementFragment;
import co.tallato.upexpress.MVP.View.authentication.update_profile.AccountManagementFragment_MembersInjector;
import co.tallato.upexpress.MVP.View.authentication.update_profile.AccountManagement_Presenter_Factory;
import co.tallato.upexpress.MVP.View.home.HomeScreen;
import co.tallato.upexpress.MVP.View.home.HomeScreen_MembersInjector;
import co.tallato.upexpress.MVP.View.use_tickets.rec_view.SelectTripAdapter;
import co.tallato.upexpress.MainActivity;
import co.tallato.upexpress.MainActivity_MembersInjector;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Every field is assigned once, inside initialize, before the constructor returns, so an inject
 * method never reads an unset injector.
 */
public final class DaggerNetComponent implements NetComponent {
  /**
   * Root of the graph: SharedPreferences, the OkHttp cache and AssetParser are all built from the
   * Application this provider yields.
   */
  private Provider<Application> providesApplicationProvider;
  private Provider<SharedPreferences> providesSharedPreferencesProvider;
  private Provider<BmNetwork> providesBmNetworkProvider;
  /**
   * Members injectors fill a target's fields after the target already exists, pulling values from
   * the shared providers at the moment injectMembers is called.
   */
  private MembersInjector<MainActivity> mainActivityMembersInjector;
  private MembersInjector<BuyTicketsScreenPresenterImpl>
      buyTicketsScreenPresenterImplMembersInjector;
  private MembersInjector<ConfirmPurchasePresenterImpl>
      confirmPurchasePresenterImplMembersInjector;
  private MembersInjector<UseTicketsPresenterImpl> useTicketsPresenterImplMembersInjector;
  private MembersInjector<HomeScreen> homeScreenMembersInjector;
  private Provider<Gson> providesGsonProvider;
  private Provider<Cache> providesOkHttpCacheProvider;
  /**
   * Dependency chain: this client needs the cache provider, Retrofit needs this client and Gson,
   * and UpeApi needs Retrofit.
   */
  private Provider<OkHttpClient> providesStethoOkHttpClientProvider;
  private Provider<Retrofit> provideRetrofitProvider;
  private Provider<UpeApi> providesUpeApiProvider;
  /**
   * Presenter providers are paired with the fragment injector that consumes them; they are plain
   * factories, not memoized.
   */
  private Provider<SignUp.Presenter> signUpPresenterProvider;
  private MembersInjector<SignUpFragment> signUpFragmentMembersInjector;
  private Provider<AssetParser> assetParserProvider;
  private Provider<RxUtils> rxUtilsProvider;
  private Provider<IdentifiersDatabaseManager> identifiersDatabaseManagerProvider;
  private Provider<UserAccountDatabaseManager> userAccountDatabaseManagerProvider;
  private Provider<SignIn.Presenter> signInPresenterProvider;
  private MembersInjector<SignInFragment> signInFragmentMembersInjector;
  private Provider<SignInSelection.Presenter> signInSelectionPresenterProvider;
  private MembersInjector<SignInSelectionFragment> signInSelectionFragmentMembersInjector;
  private Provider<AccountManagement.Presenter> accountManagementPresenterProvider;
  private MembersInjector<AccountManagementFragment> accountManagementFragmentMembersInjector;
  private Provider<ChangePassword.Presenter> changePasswordPresenterProvider;
  private MembersInjector<ChangePasswordFragment> changePasswordFragmentMembersInjector;
  private Provider<ForgotPassword.Presenter> forgotPasswordPresenterProvider;
  private MembersInjector<ForgotPasswordFragment> forgotPasswordFragmentMembersInjector;

  /**
   * Reached only through Builder.build, which has already rejected a missing module, so initialize
   * can read builder.appModule and builder.netModule without null checks.
   */
  private DaggerNetComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Entry point; set both modules on the returned Builder before calling build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each provider must be assigned before any factory or injector that takes
   * it as an argument, because the field's current value is captured at that call. Moving
   * providesApplicationProvider below providesSharedPreferencesProvider would hand null to the
   * SharedPreferences factory. The objects themselves are created lazily, on the first get of each
   * provider.
   */
  private void initialize(final Builder builder) {
    // DoubleCheck memoizes the factory, giving one Application instance per component, which
    // matches the component's Singleton scope.
    this.providesApplicationProvider =
        DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(builder.appModule));
    this.providesSharedPreferencesProvider =
        DoubleCheck.provider(
            NetModule_ProvidesSharedPreferencesFactory.create(
                builder.netModule, providesApplicationProvider));
    // BmNetwork depends only on the module, so it has no upstream provider.
    this.providesBmNetworkProvider =
        DoubleCheck.provider(NetModule_ProvidesBmNetworkFactory.create(builder.netModule));
    // MainActivity receives the shared SharedPreferences and BmNetwork instances.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            providesSharedPreferencesProvider, providesBmNetworkProvider);
    this.providesGsonProvider =
        DoubleCheck.provider(NetModule_ProvidesGsonFactory.create(builder.netModule));
    // The HTTP cache is built from the Application, so it must follow providesApplicationProvider.
    this.providesOkHttpCacheProvider =
        DoubleCheck.provider(
            NetModule_ProvidesOkHttpCacheFactory.create(
                builder.netModule, providesApplicationProvider));
    this.providesStethoOkHttpClientProvider =
        DoubleCheck.provider(
            NetModule_ProvidesStethoOkHttpClientFactory.create(
                builder.netModule, providesOkHttpCacheProvider));
    // Retrofit combines the shared Gson and HTTP client; both must already be assigned above.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            NetModule_ProvideRetrofitFactory.create(
                builder.netModule, providesGsonProvider, providesStethoOkHttpClientProvider));
    this.providesUpeApiProvider =
        DoubleCheck.provider(
            NetModule_ProvidesUpeApiFactory.create(builder.netModule, provideRetrofitProvider));
    // The buy-tickets presenter only needs the API, which is reached through the Retrofit chain.
    this.buyTicketsScreenPresenterImplMembersInjector =
        BuyTicketsScreenPresenterImpl_MembersInjector.create(providesUpeApiProvider);
    // The confirm-purchase presenter shares the same BmNetwork and SharedPreferences instances
    // that MainActivity receives.
    this.confirmPurchasePresenterImplMembersInjector =
        ConfirmPurchasePresenterImpl_MembersInjector.create(
            providesBmNetworkProvider, providesSharedPreferencesProvider);
    this.useTicketsPresenterImplMembersInjector =
        UseTicketsPresenterImpl_MembersInjector.create(providesSharedPreferencesProvider);
    // HomeScreen only receives SharedPreferences.
    this.homeScreenMembersInjector = HomeScreen_MembersInjector.create(providesSharedPreferencesProvider);
    this.assetParserProvider =
        DoubleCheck.provider(AssetParser_Factory.create(providesApplicationProvider));
    // RxUtils takes no dependencies, but is still memoized, so all presenters share one instance.
    this.rxUtilsProvider = DoubleCheck.provider(RxUtils_Factory.create());
    this.identifiersDatabaseManagerProvider =
        DoubleCheck.provider(AppModule_IdentifiersDatabaseManagerFactory.create(builder.appModule));
    this.userAccountDatabaseManagerProvider =
        DoubleCheck.provider(
            AppModule_UserAccountDatabaseManagerFactory.create(builder.appModule));
    // The no-op members injector means the presenter gets nothing beyond its constructor
    // arguments. The four providers after it are shared singletons, so every SignUp presenter sees
    // the same parser, RxUtils and database managers.
    this.signUpPresenterProvider =
        SignUp_Presenter_Factory.create(
            MembersInjectors.<SignUp.Presenter>noOp(),
            assetParserProvider,
            rxUtilsProvider,
            identifiersDatabaseManagerProvider,
            userAccountDatabaseManagerProvider);
    // Each SignUpFragment injection asks signUpPresenterProvider again, so two fragments are not
    // given a shared presenter by this component.
    this.signUpFragmentMembersInjector =
        SignUpFragment_MembersInjector.create(signUpPresenterProvider);
    // Same wiring as SignUp: no-op injector plus parser, RxUtils and both database managers.
    this.signInPresenterProvider =
        SignIn_Presenter_Factory.create(
            MembersInjectors.<SignIn.Presenter>noOp(),
            assetParserProvider,
            rxUtilsProvider,
            identifiersDatabaseManagerProvider,
            userAccountDatabaseManagerProvider);
    this.signInFragmentMembersInjector =
        SignInFragment_MembersInjector.create(signInPresenterProvider);
    this.signInSelectionPresenterProvider =
        SignInSelection_Presenter_Factory.create(
            MembersInjectors.<SignInSelection.Presenter>noOp(),
            assetParserProvider,
            rxUtilsProvider,
            identifiersDatabaseManagerProvider,
            userAccountDatabaseManagerProvider);
    this.signInSelectionFragmentMembersInjector =
        SignInSelectionFragment_MembersInjector.create(signInSelectionPresenterProvider);
    // Unlike the sign-up and sign-in presenters, this one gets no database managers, only the
    // parser and RxUtils.
    this.accountManagementPresenterProvider =
        AccountManagement_Presenter_Factory.create(
            MembersInjectors.<AccountManagement.Presenter>noOp(),
            assetParserProvider,
            rxUtilsProvider);
    this.accountManagementFragmentMembersInjector =
        AccountManagementFragment_MembersInjector.create(accountManagementPresenterProvider);
    // Same two dependencies as AccountManagement.
    this.changePasswordPresenterProvider =
        ChangePassword_Presenter_Factory.create(
            MembersInjectors.<ChangePassword.Presenter>noOp(),
            assetParserProvider,
            rxUtilsProvider);
    this.changePasswordFragmentMembersInjector =
        ChangePasswordFragment_MembersInjector.create(changePasswordPresenterProvider);
    // Same two dependencies as AccountManagement and ChangePassword.
    this.forgotPasswordPresenterProvider =
        ForgotPassword_Presenter_Factory.create(
            MembersInjectors.<ForgotPassword.Presenter>noOp(),
            assetParserProvider,
            rxUtilsProvider);
    this.forgotPasswordFragmentMembersInjector =
        ForgotPasswordFragment_MembersInjector.create(forgotPasswordPresenterProvider);
  }

  /**
   * Delegates to the injector built in initialize; the activity must already exist, since
   * injection only fills its fields.
   */
  @Override
  public void inject(MainActivity activity) {
    mainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BuyTicketsScreenPresenterImpl buyTicketsScreenPresenter) {
    buyTicketsScreenPresenterImplMembersInjector.injectMembers(buyTicketsScreenPresenter);
  }

  @Override
  public void inject(ConfirmPurchasePresenterImpl confirmPurchasePresenter) {
    confirmPurchasePresenterImplMembersInjector.injectMembers(confirmPurchasePresenter);
  }

  @Override
  public void inject(UseTicketsPresenterImpl useTicketsPresenter) {
    useTicketsPresenterImplMembersInjector.injectMembers(useTicketsPresenter);
  }

  @Override
  public void inject(HomeScreen homeScreen) {
    homeScreenMembersInjector.injectMembers(homeScreen);
  }

  /**
   * SelectTripAdapter has no injected members in this graph, so the no-op injector leaves the
   * adapter unchanged.
   */
  @Override
  public void inject(SelectTripAdapter selectTripAdapter) {
    MembersInjectors.<SelectTripAdapter>noOp().injectMembers(selectTripAdapter);
  }

  /**
   * No-op as well: SchedulesPresenterImpl receives nothing from this component.
   */
  @Override
  public void inject(SchedulesPresenterImpl schedulesPresenter) {
    MembersInjectors.<SchedulesPresenterImpl>noOp().injectMembers(schedulesPresenter);
  }

  /**
   * No-op as well: RouteMapPresenterImpl receives nothing from this component.
   */
  @Override
  public void inject(RouteMapPresenterImpl routeMapPresenter) {
    MembersInjectors.<RouteMapPresenterImpl>noOp().injectMembers(routeMapPresenter);
  }

  /**
   * Fills the fragment's presenter from signUpPresenterProvider.
   */
  @Override
  public void inject(SignUpFragment signUpFragment) {
    signUpFragmentMembersInjector.injectMembers(signUpFragment);
  }

  @Override
  public void inject(SignInFragment signInFragment) {
    signInFragmentMembersInjector.injectMembers(signInFragment);
  }

  @Override
  public void inject(SignInSelectionFragment signInSelectionFragment) {
    signInSelectionFragmentMembersInjector.injectMembers(signInSelectionFragment);
  }

  @Override
  public void inject(AccountManagementFragment accountManagementFragment) {
    accountManagementFragmentMembersInjector.injectMembers(accountManagementFragment);
  }

  @Override
  public void inject(ChangePasswordFragment changePasswordFragment) {
    changePasswordFragmentMembersInjector.injectMembers(changePasswordFragment);
  }

  @Override
  public void inject(ForgotPasswordFragment forgotPasswordFragment) {
    forgotPasswordFragmentMembersInjector.injectMembers(forgotPasswordFragment);
  }

  /**
   * Both modules are required. The setters reject null at once, and build rejects a module that
   * was never set with an IllegalStateException naming its class. Calling a setter twice keeps the
   * last module given.
   */
  public static final class Builder {
    private AppModule appModule;

    private NetModule netModule;

    private Builder() {}

    /**
     * Example: builder().netModule(n).build() with no appModule fails at the first check, before
     * any wiring happens.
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

    public Builder appModule(AppModule appModule) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a null module fails
      // here, not later in build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }
  }
}
