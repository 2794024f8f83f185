package de.talnolor.app;

import android.app.Application;
import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.app.menu.NavigationMenuProvider;
import de.talnolor.app.menu.TalnolorBottomNavigationProvider;
import de.talnolor.app.menu.TalnolorDrawerProvider;
import de.talnolor.framework.AppSession;
import de.talnolor.storage.AppStorage;
import de.talnolor.utils.AppHelper;

/**
 * The application: loads the configuration and the storage before any activity starts, and
 * supplies the navigation menus of the app activity.
 */
public class TalnolorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.init(this);
        AppStorage.init(this);
        AppHelper.initLocales(this);
        AppSession.register(this);
    }

    /**
     * The drawer menu: one entry per stack of R.array.haf_nav_stacknames.
     */
    public static NavigationMenuProvider getDrawerMenuProvider(Context context) {
        return new DrawerMenu();
    }

    /**
     * The bottom bar, when USE_BOTTOM_NAVIGATION is set; otherwise none.
     */
    public static NavigationMenuProvider getSecondaryMenuProvider(Context context) {
        if (AppConfig.getInstance().getBoolean("USE_BOTTOM_NAVIGATION", false)) {
            return new BottomMenu();
        }
        return null;
    }

    /**
     * A menu provider of an embedding app; this build has none.
     */
    public static NavigationMenuProvider getExternalMenuProvider() {
        return null;
    }

    static final class DrawerMenu extends TalnolorDrawerProvider {
        DrawerMenu() {
            super(R.array.haf_nav_stacknames, R.array.haf_nav_titles, R.array.haf_nav_icons);
        }
    }

    static final class BottomMenu extends TalnolorBottomNavigationProvider {
        BottomMenu() {
            super(R.array.haf_nav_stacknames, R.array.haf_nav_titles, R.array.haf_nav_icons);
        }
    }
}
