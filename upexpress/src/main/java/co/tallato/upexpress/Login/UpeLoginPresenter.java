package co.tallato.upexpress.Login;

import android.content.Context;

import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * Presenter contract for the login screen: first-run check, DAIU token setup, and the
 * profile-cookie lookup that leads to the token exchange.
 */
public interface UpeLoginPresenter extends MvpPresenter<UpeLoginView> {
    boolean checkFirstRun();
    void obtainDAIU(Connectivity currentNetStatus);
    void checkForProfileCookie(Connectivity currentNetStatus, String siteName, String cookieName, Context context);
}
