package de.talnolor.app.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import de.talnolor.app.TalnolorBaseApp;
import de.talnolor.main.TalnolorApp;

/**
 * Opens the stack of a chosen menu entry: directly in the app activity, or through an
 * ACTION_SHOW_STACK intent from any other activity.
 */
public class NavigationDelegate {

    private final Activity activity;

    public NavigationDelegate(Activity activity) {
        this.activity = activity;
    }

    public void performNavigation(Context context, String tag) {
        if (activity instanceof TalnolorBaseApp) {
            ((TalnolorBaseApp) activity).showStack(tag);
        } else {
            Intent intent = new Intent(context, TalnolorApp.class);
            intent.setAction("ACTION_SHOW_STACK");
            intent.putExtra("EXTRA_STACK", tag);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Choosing the shown stack again takes it back to its first screen.
     */
    public void reselect(String tag) {
        performNavigation(activity, tag);
    }
}
