/*
 * Inflates layoutResId anew on every onCreateView. If an earlier root view still has a parent, it
 * is removed from that parent first. Subclasses call this method, then find and wire their views
 * in the returned root, using the parent, layout and tab style kept in the protected fields.
 */
package de.talnolor.ui.lookup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.view.HistoryTabStyle;

/**
 * A screen made of one input panel layout (e.g. the quick input tabs). Subclasses wire the panel
 * after calling onCreateView.
 */
public class InputPanelScreen extends TalnolorFragment {

    protected final TalnolorFragment parent;
    protected final int layoutResId;
    protected final HistoryTabStyle tabStyle;
    private View rootView;

    public InputPanelScreen(AppEnvironment env, TalnolorFragment parent, int layoutResId, HistoryTabStyle tabStyle) {
        super(env);
        this.parent = parent;
        this.layoutResId = layoutResId;
        this.tabStyle = tabStyle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        rootView = inflater.inflate(layoutResId, container, false);
        return rootView;
    }
}
