package de.talnolor.maps.pojo;

import java.util.LinkedList;
import java.util.List;

/**
 * The quick selection of map layers: whether it is on and its groups. The flag is null when unset;
 * the list starts empty rather than null.
 */
public class QuickSelection {

    private Boolean enabled;

    private List<QuickSelectionGroup> quickSelectionGroup = new LinkedList<>();

    public Boolean getEnabled() {
        return enabled;
    }

    public List<QuickSelectionGroup> getQuickSelectionGroup() {
        return quickSelectionGroup;
    }
}
