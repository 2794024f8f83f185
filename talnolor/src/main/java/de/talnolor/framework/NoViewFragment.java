/*
 * Base for fragments without a content view, since the final createContentView always returns
 * null.
 */
package de.talnolor.framework;

import android.view.View;

import de.talnolor.app.AppEnvironment;

public abstract class NoViewFragment extends TalnolorFragment {
    public NoViewFragment(AppEnvironment talnolorContext) {
        super(talnolorContext);
    }

    @Override
    public final View createContentView() {
        return null;
    }
}
