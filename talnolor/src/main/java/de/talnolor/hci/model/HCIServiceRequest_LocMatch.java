/*
 * Request body wrapping a single HCILocationInput, which stays null until setInput is called.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIServiceRequest_LocMatch extends HCIServiceRequest {

    @Expose
    private HCILocationInput input;

    public HCILocationInput getInput() {
        return input;
    }

    public void setInput(HCILocationInput input) {
        this.input = input;
    }
}
