package co.tallato.MVP.Presenter.home;

import co.tallato.MVP.View.home.HomeView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * Presenter of the home screen: its tiles, the notification count, the account photo prompt and
 * the first-run device registration.
 */
public interface HomePresenter extends MvpPresenter<HomeView> {

    void loadTiles();

    void registerAnalytics();

    boolean checkFirstRun();

    void obtainDAIU();

    void setDisableNotificationTile(boolean disable);

    void setDisableNextDepartureTile(boolean disable);

    void setDisableBusLocatorTile(boolean disable);

    void setDisableRegionalEvents(boolean disable);

    void setDisableSpecialEvents(boolean disable);
}
