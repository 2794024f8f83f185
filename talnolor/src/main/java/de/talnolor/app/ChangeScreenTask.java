package de.talnolor.app;

import android.os.Build;

import de.talnolor.framework.NoViewFragment;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.AppHelper;

/**
 * Switches the displayed screen.
 *
 * A previous dialog screen is dismissed and paused. The next screen is shown as dialog,
 * as fragment dialog or as content screen, then the options menu and the navigation
 * drawer are updated.
 */
class ChangeScreenTask implements Runnable {
    final TalnolorBaseApp app;
    final TalnolorFragment next;
    final boolean asDialog;
    final int transition;

    ChangeScreenTask(TalnolorBaseApp app, TalnolorFragment next, boolean asDialog, int transition) {
        this.app = app;
        this.next = next;
        this.asDialog = asDialog;
        this.transition = transition;
    }

    @Override
    public void run() {
        // Showing the same screen again only proceeds while the layout is not ready yet.
        if(next != app.currentScreen || !app.layoutReady) {
            // The leaving screen's keyboard is hidden before it loses focus.
            if(app.currentScreen != null && app.currentScreen.getView() != null)
                AppHelper.hideSoftInput(app.getContext(), app.currentScreen.getView());

            app.closeOptionsMenu();

            // dismiss and pause a previous dialog screen
            if(app.currentScreen != null) {
                if (app.currentScreen instanceof NoViewFragment || app.currentScreen.getShowsDialog()) {
                    // A NoViewFragment is assumed to have a dialog; other screens are checked for
                    // null.
                    if (app.currentScreen instanceof NoViewFragment && app.currentScreen.getDialog().isShowing())
                        app.currentScreen.getDialog().dismiss();
                    else if (app.currentScreen.getDialog() != null && app.currentScreen.getDialog().isShowing())
                        app.currentScreen.getDialog().dismiss();

                    app.currentScreen.setPaused();
                }
            }

            if(next != null) {
                // show the next screen
                if(next instanceof NoViewFragment) {
                    // A dialog screen takes the content layout of the screen below it.
                    if(app.currentScreen != null)
                        next.setContentLayout(app.currentScreen.getContentLayout());

                    next.getDialog().show();
                    next.setResumed();
                } else if(asDialog) {
                    next.show(app.getSupportFragmentManager(), next.getTitle());
                    // Only the fragment dialog path sets layoutReady here.
                    app.layoutReady = true;
                } else {
                    if(AppHelper.isTablet) {
                        // match the pane layout to the current stack
                        if((app.tabletController.isSinglePaneStack(app.currentStackTag) && !app.tabletController.isSinglePane()) || (!app.tabletController.isSinglePaneStack(app.currentStackTag) && app.tabletController.isSinglePane()))
                            app.tabletController.togglePaneMode();

                        // When the 2 bit is set, e.g. transition 3, the leaving screen's back
                        // state decides; otherwise the incoming screen's does.
                        boolean suggestSwipeBack = (transition & 2) != 0 ? app.currentScreen != null && app.currentScreen.isBackEnabled() : next.isBackEnabled();

                        app.tabletController.navigate(transition, suggestSwipeBack);
                        app.tabletController.applyPaneMode(app.tabletController.isSinglePane());
                    } else
                        app.attachScreen(next);

                    // announceForAccessibility exists from API 16 on.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        app.contentFrame.announceForAccessibility(next.getTitleText());

                    app.setNavigationBannerVisible(next.supportsOptionsMenu());
                }
            }

            // don't check for null, since we assign the next screen instead
            app.currentScreen = next;

            app.supportInvalidateOptionsMenu();

            // The drawer stays locked while the home button shows the up arrow.
            if(app.showHomeAsUp && app.navigationDrawer != null) {
                app.navigationDrawer.lockDrawer();
                app.navigationDrawer.setHomeAsUp(true);
                app.updateHomeButton();
            } else if(!app.showHomeAsUp && app.navigationDrawer != null) {
                app.navigationDrawer.setLocked(false);
                app.navigationDrawer.setHomeAsUp(false);
            }

            app.refreshCurrentScreen();
        }
    }
}
