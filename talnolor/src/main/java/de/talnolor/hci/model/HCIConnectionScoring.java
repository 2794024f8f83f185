/*
 * Gson-mapped record naming a scoring by type and name and holding its HCIConnectionScore entries;
 * it is the middle level between HCIConnectionScoreGroup and HCIConnectionScore.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIConnectionScoring {

    @Expose
    private String type;
    @Expose
    private String name;
    /**
     * Empty by default; getConScoreL hands out this same list, so adding to the result changes
     * this object.
     */
    @Expose
    private List<HCIConnectionScore> conScoreL = new ArrayList<HCIConnectionScore>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<HCIConnectionScore> getConScoreL() {
        return conScoreL;
    }

    public void setConScoreL(List<HCIConnectionScore> conScoreL) {
        this.conScoreL = conScoreL;
    }
}
