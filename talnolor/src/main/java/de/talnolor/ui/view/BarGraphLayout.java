/*
 * Builds the graph's entries from the connection's sections and folds hidden sections into the
 * waiting time of the previous entry. It then serves as RouteSectionData for RouteSectionSolver,
 * which turns durations and minimum widths into pixel widths. The expected order is: constructor
 * (binds entries and sums durations), then layoutEntries once the view has a width, then draw.
 * Positions accumulate from the left padding, or leftwards from the right edge in right-to-left
 * mode.
 */
package de.talnolor.ui.view;

import android.graphics.Canvas;

import de.talnolor.app.AppConfig;
import de.talnolor.data.ConSection;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.DiagramWidthUtils;
import de.talnolor.utils.RouteDiagramSettings;
import de.talnolor.utils.RouteSectionData;
import de.talnolor.utils.RouteSectionSolver;

import java.util.Vector;

/**
 * this class computes layout for bar graph - positions and width
 * of the items based on their duration and minimal item width setting
 */
class BarGraphLayout implements RouteSectionData {

    final BarGraphProductsView view;
    /**
     * Contains only visible sections, so an index here does not match the connection's section
     * index.
     */
    Vector<BarGraphEntry> entries;
    //takes into account paddings and minimal sizes
    private int totalSize;


    BarGraphLayout(BarGraphProductsView overviewGraph) {
        this.view = overviewGraph;
        this.entries = new Vector<>();
        totalSize = 0;

        // hide waiting time in overview if less than x% of whole duration
        final int minPercentToShow = AppConfig.getInstance().getInt("OVERVIEW_WAIT_PERCENT_TO_SHOW", 0);

        for (int i = 0; i < view.connections.getSectionCount(); i++) {
            ConSection cs = view.connections.getSection(i);
            BarGraphEntry entry;
            if (view.barStyle) {
                entry = new BarGraphBarEntry(view);
            } else {
                entry = new BarGraphLabelEntry(view);
            }
            // Negative values from the width utilities are clamped to 0, which keeps later sums
            // and ratios non-negative.
            entry.duration = Math.max(DiagramWidthUtils.computeSectionOverhead(view.connections, i), 0);
            entry.waitingDuration = Math.max(DiagramWidthUtils.computeGapWidth(view.connections, i), 0);
            if (DiagramWidthUtils.isVisibleSection(view.connections, i)) {
                //visible sections get their own entry, linked to the previous one
                entry.bind(cs);
                if (entries.size() > 0) {
                    entries.lastElement().setNext(entry);
                }
                entries.addElement(entry);
            } else {
                //does not add section, just adds duration to previous entry
                if (entries.size() > 0 && i < view.connections.getSectionCount() - 1) {
                    // A hidden section adds its whole time to the previous entry's waiting time.
                    // For example, waiting 5 plus a hidden section of 3 + 2 gives 10. A hidden
                    // first section (no previous entry) or a hidden last section is dropped.
                    final BarGraphEntry lastElement = entries.lastElement();
                    lastElement.waitingDuration += entry.duration + entry.waitingDuration;
                }
            }
        }

        // totalSize is the raw sum of travel and waiting over the visible entries.
        for (BarGraphEntry entry : entries) {
            totalSize += entry.duration + entry.waitingDuration;
        }

        // If there is no time at all, the waiting-threshold pass below is skipped.
        if (totalSize <= 0) {
            return;
        }
        for (BarGraphEntry entry : entries) {
            // For example, minPercentToShow 5, total 200 and waiting 8 give 8 * 100 / 200 = 4,
            // which is below 5, so the waiting time moves into duration. With the default of 0
            // nothing moves. The total may be view.minWidth rather than totalSize.
            if (getTotalDuration() > 0 && entry.waitingDuration * 100 / getTotalDuration() < minPercentToShow) {
                entry.duration += entry.waitingDuration;
                entry.waitingDuration = 0;
            }
        }
    }

    final void layoutEntries() {
        // Before the view has a width, layout is skipped and entries keep width and position 0.
        if (getAvailableWidth() > 0) {
            RouteSectionSolver solver = new RouteSectionSolver(view.renderer, RouteDiagramSettings.getInstance());
            // widths[i] is applied to entries.get(i); a null result leaves the entries unchanged.
            int[] widths = solver.computeWidths();
            if (widths != null) {
                int position = view.getPaddingLeft();
                if (view.rightToLeft) {
                    position = view.getWidth() - view.getPaddingRight(); //set position to the right border
                }
                for (int i = 0; i < widths.length; i++) {
                    entries.get(i).setWidth(widths[i]);
                    if (view.rightToLeft) {
                        entries.get(i).setPosition(position);
                        // For example, view width 400, paddingRight 10 and widths {100, 50} give
                        // positions 390 and 290.
                        position -= widths[i];
                    } else {
                        entries.get(i).setPosition(position);
                        position += widths[i];
                    }
                }
                // Statistics are produced only in debug builds.
                if (AppHelper.isDebugBuild()) {
                    solver.describeStatistics();
                }
            }
        }
    }

    public void draw(Canvas canvas) {
        // The baseline sits halfway down the icon-plus-label-margin area below the top padding. In
        // bar style it is shifted down by strokeWidth.
        int y = view.getPaddingTop() + (view.productIconMinHeight + view.labelTopMargin) / 2;
        if (view.barStyle) {
            //line will be on top edge of bars
            y = (int) (y + view.strokeWidth);
        }
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).draw(canvas, y);
        }
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public int getDuration(int index) {
        // The solver sees the full time of an entry, travel plus waiting.
        return entries.get(index).duration + entries.get(index).waitingDuration;
    }

    @Override
    public int getIconWidth(int index) {
        return entries.get(index).iconWidth;
    }

    @Override
    public int getMinWidth(int index) {
        // Each entry style reports its own minimum pixel width through getSize.
        return entries.get(index).getSize();
    }

    @Override
    public int getSectionMinWidth() {
        return view.sectionMinWidth;
    }

    @Override
    public int getAvailableWidth() {
        return view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
    }

    @Override
    public int getTotalDuration() {
        // While the real total is at most view.minWidth and full width is not requested, minWidth
        // is reported as the total. For example, totalSize 40 and minWidth 60 return 60.
        if (totalSize <= view.minWidth && !RouteDiagramSettings.getInstance().isUseFullWidth()) {
            return view.minWidth;
        }
        return totalSize;
    }

}
