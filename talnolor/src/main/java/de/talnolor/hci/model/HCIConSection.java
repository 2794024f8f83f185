/*
 * One section of a connection: a section type, departure and arrival stops, and the jny and gis
 * blocks. icoX starts at -1 rather than null, so an unset value unboxes without error and can
 * never be read as a valid list index. All other fields start null.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIConSection {

    @Expose
    private HCIConSectionType type;
    @Expose
    private Integer icoX = -1;
    @Expose
    private HCIJourneyStop dep;
    @Expose
    private HCIJourneyStop arr;
    @Expose
    private HCIJourney jny;
    @Expose
    private HCIGis gis;

    public HCIConSectionType getType() {
        return type;
    }

    public void setType(HCIConSectionType type) {
        this.type = type;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public HCIJourneyStop getDep() {
        return dep;
    }

    public void setDep(HCIJourneyStop dep) {
        this.dep = dep;
    }

    public HCIJourneyStop getArr() {
        return arr;
    }

    public void setArr(HCIJourneyStop arr) {
        this.arr = arr;
    }

    public HCIJourney getJny() {
        return jny;
    }

    public void setJny(HCIJourney jny) {
        this.jny = jny;
    }

    public HCIGis getGis() {
        return gis;
    }

    public void setGis(HCIGis gis) {
        this.gis = gis;
    }
}
