/*
 * Supplies the content for an ExpandView. The content container is the product-group row that was
 * passed in. There are no start views, and the end views are one status view per line, built on
 * the first request and then cached. Status views whose line has at least one message become
 * clickable and report taps through LineStatusClickCallback. Because the cache is never rebuilt,
 * the lines list is read only once.
 */
package de.talnolor.ui.location.lines;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Product2;
import de.talnolor.data.linestatus.LineStatus;
import de.talnolor.ui.location.view.LineStatusLineView;
import de.talnolor.ui.view.ExpandContentProvider;

import java.util.ArrayList;
import java.util.List;

public class LineStatusViewProvider implements ExpandContentProvider {

    private ViewGroup container;
    private AppEnvironment host;
    private List<Product2> lines;
    private List<View> cachedViews;
    LineStatusClickCallback clickListener;

    public LineStatusViewProvider(AppEnvironment host, ViewGroup container, List<Product2> lines) {
        this.host = host;
        this.container = container;
        this.lines = lines;
    }

    @Override
    public ViewGroup getContentContainer(ViewGroup parent) {
        return container;
    }

    @Override
    public List<View> getStartViews(ViewGroup parent) {
        return new ArrayList<View>();
    }

    @Override
    public List<View> getEndViews(ViewGroup parent) {
        // Later calls return the same list, so parents passed in those calls are not used for
        // inflation.
        if (cachedViews == null) {
            cachedViews = buildLineViews(parent);
        }
        return cachedViews;
    }


    private List<View> buildLineViews(ViewGroup parent) {
        List<View> views = new ArrayList<View>();

        for (Product2 line : lines) {
            LayoutInflater inflater = LayoutInflater.from(host.getContext());
            LineStatusLineView lineView = (LineStatusLineView) inflater.inflate(R.layout.haf_view_stationinfo_line_status, parent, false);

            LineStatus lineStatus = new LineStatus(line);

            lineView.setProduct(lineStatus);
            if (lineStatus.getMessageCount() > 0) {
                // Lines without messages get no click listener and therefore do not react to taps.
                lineView.setOnClickListener(new LineStatusClickListener(this, lineStatus));
            }
            // The next arrow is hidden on every status view, including the clickable ones.
            lineView.setNextIconVisibility(View.GONE);
            views.add((View) lineView);
        }
        return views;
    }

    public void setClickListener(LineStatusClickCallback clickListener) {
        this.clickListener = clickListener;
    }
}
