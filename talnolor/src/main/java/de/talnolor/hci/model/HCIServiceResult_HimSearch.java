/*
 * Result body pairing a common block with a list of HCIHimMessage entries, mapped by Gson through
 * @Expose.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_HimSearch extends HCIServiceResult {

    @Expose
    private HCICommon common;
    /**
     * Starts empty, so getMsgL() returns an empty list rather than null when the JSON omits msgL,
     * unless setMsgL(null) was called.
     */
    @Expose
    private List<HCIHimMessage> msgL = new ArrayList<HCIHimMessage>();

    public HCICommon getCommon() {
        return common;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public List<HCIHimMessage> getMsgL() {
        return msgL;
    }

    public void setMsgL(List<HCIHimMessage> msgL) {
        this.msgL = msgL;
    }
}
