/*
 * Gson-mapped grid with a type, a title, column and row counts, and a flat list of HCIGridItem
 * cells that each carry their own row and col. Nothing here ties the counts to the list: a 2 by 3
 * grid may hold fewer or more than 6 items, and no item position is checked against nCols or
 * nRows.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIGrid {

    @Expose
    private String type;
    @Expose
    private String title;
    @Expose
    private Integer nCols = 0;
    @Expose
    private Integer nRows = 0;
    @Expose
    private List<HCIGridItem> itemL = new ArrayList<HCIGridItem>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getNCols() {
        return nCols;
    }

    public void setNCols(Integer nCols) {
        this.nCols = nCols;
    }

    public Integer getNRows() {
        return nRows;
    }

    public void setNRows(Integer nRows) {
        this.nRows = nRows;
    }

    public List<HCIGridItem> getItemL() {
        return itemL;
    }

    public void setItemL(List<HCIGridItem> itemL) {
        this.itemL = itemL;
    }
}
