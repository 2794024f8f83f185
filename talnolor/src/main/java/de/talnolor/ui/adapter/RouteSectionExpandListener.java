/*
 * Supplies the header and the expandable body for one section of a connection shown in an expand
 * view, and updates the header's button description when the view opens or closes. The section is
 * looked up from the connection by index on every call, so the header and the end views follow
 * whatever the connection holds at that index. The header is one line view, built once in the
 * constructor and returned as the content container. The body is built fresh on each getEndViews
 * call from the intermediate stops and the section's messages. No view is placed above the header.
 */
package de.talnolor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.ConSection;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.Message2;
import de.talnolor.ui.view.ExpandContentProvider;
import de.talnolor.ui.view.ExpandStateCallback;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.MessageViewFactory;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.utils.PerlLineHelper;
import de.talnolor.utils.TalnolorTextFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of the expand view of a route section: its line as header; when expanded, the
 * intermediate stops and the messages of the section.
 */
class RouteSectionExpandListener implements ExpandContentProvider, ExpandStateCallback {

    final AppEnvironment env;
    final Connection2 connection;
    final int sectionIndex;
    final PerlLineHelper lineHelper;
    private final ProductLineView lineView;

    RouteSectionExpandListener(AppEnvironment env, Connection2 connection, int sectionIndex, PerlLineHelper lineHelper) {
        this.env = env;
        this.connection = connection;
        this.sectionIndex = sectionIndex;
        this.lineHelper = lineHelper;
        // The line view is built here only once, so getContentContainer always returns the same
        // view and onExpandChanged changes the view that is actually shown.
        this.lineView = new ProductLineView(env.getContext());
        this.lineView.setSection(getSection(), false);
    }

    ConSection getSection() {
        return connection.getSection(sectionIndex);
    }

    ProductLineView getLineView() {
        return lineView;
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
        Context context = env.getContext();
        ConSection section = getSection();
        // Only a ConnectionSection has intermediate stops to format; any other kind of section
        // gets only its message views.
        if (section instanceof ConnectionSection) {
            String stops = TalnolorTextFormatter.formatIntermediateStops(context, (ConnectionSection) section);
            // An empty or null stops text adds no view, so a section without intermediate stops
            // shows just its messages.
            if (!TextUtils.isEmpty(stops)) {
                TextView stopsView = new TextView(context);
                int padding = context.getResources().getDimensionPixelSize(R.dimen.haf_padding_content);
                // The left padding is five times the content padding and the top and bottom
                // padding are half of it. For example, 8 px of content padding gives 40 left, 4
                // top, 8 right and 4 bottom.
                stopsView.setPadding(padding * 5, padding / 2, padding, padding / 2);
                stopsView.setText(stops);
                views.add(stopsView);
            }
        }
        addMessageViews(context, section, views);
        return views;
    }

    /**
     * This helper is static and package-visible, so the walk section listener builds its message
     * views the same way. Null messages are skipped, so fewer views than getMessageCount can be
     * added. Views are appended after whatever the given list already holds.
     */
    static void addMessageViews(Context context, ConSection section, List<View> views) {
        MessageViewFactory factory = new MessageViewFactory(context, false);
        for (int i = 0; i < section.getMessageCount(); i++) {
            Message2 message = section.getMessage(i);
            if (message != null) {
                views.add(factory.createView(message));
            }
        }
    }

    @Override
    public void onExpandChanged(ExpandView view, boolean expanded) {
        // The description tells what the header's right button will do next: hide the stops while
        // the view is expanded, show them while it is collapsed.
        lineView.setRightCommandButtonDescription(env.getContext().getString(
                expanded ? R.string.haf_descr_stops_hide : R.string.haf_descr_stops_show));
    }
}
