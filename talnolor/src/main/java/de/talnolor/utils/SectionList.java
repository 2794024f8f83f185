/*
 * Flattens a connection's sections into one item list and records where each section starts. Stop
 * sequences add all their stops, and other sections add a departure and arrival pair. Item indices
 * become positions scaled by 1000. The class also tracks a current position reported by stop
 * sequences and a header count taken from message counts.
 */
package de.talnolor.utils;

import de.talnolor.data.ConSection;
import de.talnolor.data.Connection2;
import de.talnolor.data.Message3;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.StopSequence;

import java.util.ArrayList;
import java.util.List;

public class SectionList {
    protected List<ProductInfo> items = new ArrayList<>();
    private List<Integer> sectionStarts = new ArrayList<>();
    protected int currentIndex = -1;
    protected int headerCount;
    private boolean fullyLoaded = false;

    public void addSection(StopSequence s) {
        // This runs before the stops are added, so items.size() is still the index of this
        // section's first stop.
        updateCurrentIndex(s);
        sectionStarts.add(items.size());
        for (int i = 0; i < s.getStopCount(); ++i) {
            items.add(s.getStop(i));
        }
        // Each section overwrites headerCount, so only the last one counts; addChunks then
        // replaces it with the connection's message count.
        headerCount = s instanceof Message3 ? ((Message3) s).getMessageCount() : 0;
    }

    private void updateCurrentIndex(StopSequence s) {
        // A negative current index or offset means the sequence reports no current item.
        if (s.getCurrentItemIndex() < 0 || s.getCurrentItemOffset() < 0) return;

        // Only the first reporting sequence sets the index, unless the earlier one placed it at or
        // beyond its last stop (fullyLoaded); in that case a later sequence moves it on.
        if (currentIndex < 0 || fullyLoaded) {
            // For example, with 4 items already stored, current index 1 and offset 2, this gives
            // toPosition(5) = 5000, and adding 2 * 10 makes 5020.
            currentIndex = toPosition(items.size() + s.getCurrentItemIndex());
            if (currentIndex >= 0) {
                currentIndex += s.getCurrentItemOffset() * 10;
            }
            // Continuing the example with 3 stops, the last stop sits at toPosition(6) = 6000, and
            // 5020 is below it, so fullyLoaded stays false.
            fullyLoaded = currentIndex >= toPosition(items.size() + s.getStopCount() - 1);
        }

    }

    public void addChunks(Connection2 con) {
        for (int i = 0; i < con.getSectionCount(); ++i) {
            if (con.getSection(i) instanceof StopSequence) {
                addSection((StopSequence) con.getSection(i));
                
            } else {
                addPair(con.getSection(i));
            }
        }
        headerCount = con.getMessageCount();
    }

    private void addPair(ConSection p) {
        sectionStarts.add(items.size());
        items.add(p.getDeparture());
        items.add(p.getArrival());
    }

    public void onDataChanged() {
        // nothing to do here
    }

    public void clear() {
        items.clear();
        sectionStarts.clear();
        currentIndex = -1;
        fullyLoaded = false;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * nu is an item offset within the section, or -1 for the section's last item; with starts [0,
     * 3] and 5 items, section 0 with nu -1 gives item 2 and position 2000; a section outside the
     * list gives -1.
     */
    public int getPositionAt(int section, int nu) {
        if (section < 0 || section >= sectionStarts.size()) return -1;

        int res = sectionStarts.get(section) + nu;
        if (nu == -1) {
            if (section == sectionStarts.size() - 1)
                res = items.size() - 1;
            else
                res = sectionStarts.get(section + 1) - 1;
        }

        return toPosition(res);
    }

    protected int toPosition(int it) {
        if (it < 0) return -1;

        // Each item index maps to a multiple of 1000, and the offset * 10 added for the current
        // item falls between two of these steps.
        return it * 1000;
    }
}
