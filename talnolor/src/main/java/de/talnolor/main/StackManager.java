package de.talnolor.main;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.TalnolorFragment;

import java.util.Stack;

/**
 * Drops the screens of the navigation stacks, so each one starts from its first screen again.
 */
public class StackManager {

    private StackManager() {
    }

    /**
     * Empties every stack but the current one, which holds the screen on display, and forgets the
     * chosen main stack.
     */
    public static void reset(AppEnvironment env) {
        TalnolorApp app = env.getApp();
        String current = app.getCurrentStackTag();
        for (String tag : app.getResources().getStringArray(R.array.haf_nav_stacknames)) {
            Stack<TalnolorFragment> stack = app.getStack(tag);
            if (stack != null && !tag.equals(current)) {
                stack.clear();
            }
        }
        app.setMainStack(null, false);
    }
}
