/*
 * Gson data holder with one @Expose Integer, jnyCl, which starts at 2 unless set or read
 * otherwise.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCITariffRequest {

    @Expose
    private Integer jnyCl = 2;

    public Integer getJnyCl() {
        return jnyCl;
    }

    public void setJnyCl(Integer jnyCl) {
        this.jnyCl = jnyCl;
    }
}
