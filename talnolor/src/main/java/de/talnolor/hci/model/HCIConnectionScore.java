/*
 * Gson-mapped holder pairing one nullable Integer score with a list of Integer references in
 * conRefL; it has only plain accessors.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIConnectionScore {

    @Expose
    private Integer score;
    @Expose
    private List<Integer> conRefL = new ArrayList<Integer>();

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public List<Integer> getConRefL() {
        return conRefL;
    }

    public void setConRefL(List<Integer> conRefL) {
        this.conRefL = conRefL;
    }
}
