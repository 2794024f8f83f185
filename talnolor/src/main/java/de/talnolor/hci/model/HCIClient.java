/*
 * Client block of four exposed strings. Type starts as "AND" and the others stay null until set.
 * Gson omits null fields from its output unless it is configured to write nulls.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIClient {

    @Expose
    private String id;
    @Expose
    private String type = "AND";
    @Expose
    private String name;
    @Expose
    private String v;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }
}
