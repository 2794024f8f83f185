package de.talnolor.home.adapter;

import android.support.v4.app.FragmentManager;
import android.view.View;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.home.homescreen.FavoriteConnectionFragment;

/**
 * Puts the favourite connection card into its module once the module's view is in the home
 * screen's layout (the list adds its rows later), so the fragment manager finds the container.
 */
class FavoriteConnectionTask implements Runnable {
    final AppEnvironment env;
    final FragmentManager fragmentManager;
    final View container;
    final ConnectionRequest request;

    FavoriteConnectionTask(AppEnvironment env, FragmentManager fragmentManager, View container, ConnectionRequest request) {
        this.env = env;
        this.fragmentManager = fragmentManager;
        this.container = container;
        this.request = request;
    }

    @Override
    public void run() {
        if (fragmentManager.isDestroyed() || container.getParent() == null) {
            return;
        }
        container.setVisibility(View.VISIBLE);
        fragmentManager.beginTransaction()
                .replace(container.getId(), new FavoriteConnectionFragment(env, request))
                .commitAllowingStateLoss();
    }
}
