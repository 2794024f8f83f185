package de.talnolor.maps.pojo;

import java.util.LinkedList;
import java.util.List;

/**
 * A group of quick selection items; the list starts empty rather than null.
 */
public class QuickSelectionGroup {

    private List<QuickSelectionItem> quickSelectionItem = new LinkedList<>();

    public List<QuickSelectionItem> getQuickSelectionItem() {
        return quickSelectionItem;
    }
}
