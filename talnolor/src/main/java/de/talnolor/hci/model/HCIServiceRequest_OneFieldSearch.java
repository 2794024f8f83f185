/*
 * Request body pairing a free-text input string with an HCICoord. Either may stay null, and Gson
 * then omits it by default.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIServiceRequest_OneFieldSearch extends HCIServiceRequest {

    @Expose
    private String input;
    @Expose
    private HCICoord crd;

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public HCICoord getCrd() {
        return crd;
    }

    public void setCrd(HCICoord crd) {
        this.crd = crd;
    }
}
