/*
 * Gson-mapped grid cell placed by Integer row and col, both 0 by default, and holding a list of
 * HCIMessage objects.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIGridItem {

    /**
     * Because the default is 0, an item read without row or col reports position 0 and cannot be
     * told apart from one set there explicitly.
     */
    @Expose
    private Integer row = 0;
    @Expose
    private Integer col = 0;
    @Expose
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();

    public Integer getRow() {
        return row;
    }

    public void setRow(Integer row) {
        this.row = row;
    }

    public Integer getCol() {
        return col;
    }

    public void setCol(Integer col) {
        this.col = col;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }
}
