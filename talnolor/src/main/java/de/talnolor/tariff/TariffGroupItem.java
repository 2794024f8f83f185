/*
 * Holds a titled group of tariff entries with a remark. The list passed in is kept as given, not
 * copied, so later changes to it show through both getTariffs and getItems, which return the same
 * list.
 */
package de.talnolor.tariff;

import java.util.List;

/**
 * A tariff set: its title, its remark and its entries.
 */
public class TariffGroupItem {

    private final String title;
    private final String remark;
    private final List<TariffItem> tariffs;

    public TariffGroupItem(String title, String remark, List<TariffItem> tariffs) {
        this.title = title;
        this.remark = remark;
        this.tariffs = tariffs;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public List<TariffItem> getTariffs() {
        return tariffs;
    }

    public List<TariffItem> getItems() {
        return tariffs;
    }
}
