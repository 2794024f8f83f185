/*
 * Supplies the header and the body of one walk section in an expand view. The header is a single
 * line view made once; the body is a fresh list of message views on each getEndViews call. The
 * section is fetched from the connection by index on every use. setCompact redraws the header in
 * the chosen form, and expanding or collapsing sets the header's activated state so its look
 * follows whether the view is open.
 */
package de.talnolor.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.ConSection;
import de.talnolor.data.Connection2;
import de.talnolor.ui.view.ExpandContentProvider;
import de.talnolor.ui.view.ExpandStateCallback;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.utils.PerlLineHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of the expand view of a walk section: its line as header (compact without details);
 * when expanded, the messages of the section.
 */
class WalkSectionExpandListener implements ExpandContentProvider, ExpandStateCallback {

    final AppEnvironment env;
    final Connection2 connection;
    final int sectionIndex;
    final PerlLineHelper lineHelper;
    private final ProductLineView lineView;
    /**
     * Matches the false passed to setSection in the constructor until setCompact changes it.
     */
    private boolean compact = false;

    WalkSectionExpandListener(AppEnvironment env, Connection2 connection, int sectionIndex, PerlLineHelper lineHelper) {
        this.env = env;
        this.connection = connection;
        this.sectionIndex = sectionIndex;
        this.lineHelper = lineHelper;
        this.lineView = new ProductLineView(env.getContext());
        this.lineView.setSection(getSection(), false);
    }

    ConSection getSection() {
        return connection.getSection(sectionIndex);
    }

    ProductLineView getLineView() {
        return lineView;
    }

    void setCompact(boolean compact) {
        this.compact = compact;
        // The header is redrawn at once, because the line view shows the section only as it was at
        // its last setSection call.
        lineView.setSection(getSection(), compact);
    }

    @Override
    public ViewGroup getContentContainer(ViewGroup viewParent) {
        return lineView;
    }

    @Override
    public List<View> getStartViews(ViewGroup viewParent) {
        return new ArrayList<>();
    }

    @Override
    public List<View> getEndViews(ViewGroup viewParent) {
        List<View> views = new ArrayList<>();
        // Uses the route listener's helper, so walk sections list their non-null messages the same
        // way but never show intermediate stops.
        RouteSectionExpandListener.addMessageViews(env.getContext(), getSection(), views);
        return views;
    }

    @Override
    public void onExpandChanged(ExpandView view, boolean expanded) {
        // The activated state follows expanded, so the header can be styled as open or closed
        // without a description change.
        lineView.setActivated(expanded);
    }
}
