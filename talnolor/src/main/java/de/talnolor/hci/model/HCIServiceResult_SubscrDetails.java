/*
 * Result body describing one subscription with its HCISubscrResult, id and status, five nullable
 * detail objects typed HCISubscrCon, HCISubscrJourney, HCISubscrIntvl, HCISubscrRSS and
 * HCISubscrStatistics, and a list of HCISubscrChannel entries. All fields are read and written by
 * Gson through @Expose, and no accessor checks or copies anything.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SubscrDetails extends HCIServiceResult {

    @Expose
    private HCISubscrResult result;
    @Expose
    private Integer subscrId;
    /**
     * A plain string rather than an enum, so any status text in the reply is kept as is.
     */
    @Expose
    private String status;
    /**
     * None of these five detail objects has a default, so any the reply leaves out stays null;
     * check for null before use.
     */
    @Expose
    private HCISubscrCon conSubscr;
    @Expose
    private HCISubscrJourney jnySubscr;
    @Expose
    private HCISubscrIntvl intvlSubscr;
    @Expose
    private HCISubscrRSS rssSubscr;
    @Expose
    private HCISubscrStatistics statSubscr;
    /**
     * The only collection here; it starts empty, and getChannels() returns this same list, so
     * callers that add to it change this result.
     */
    @Expose
    private List<HCISubscrChannel> channels = new ArrayList<HCISubscrChannel>();

    public HCISubscrResult getResult() {
        return result;
    }

    public void setResult(HCISubscrResult result) {
        this.result = result;
    }

    public Integer getSubscrId() {
        return subscrId;
    }

    public void setSubscrId(Integer subscrId) {
        this.subscrId = subscrId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public HCISubscrCon getConSubscr() {
        return conSubscr;
    }

    public void setConSubscr(HCISubscrCon conSubscr) {
        this.conSubscr = conSubscr;
    }

    public HCISubscrJourney getJnySubscr() {
        return jnySubscr;
    }

    public void setJnySubscr(HCISubscrJourney jnySubscr) {
        this.jnySubscr = jnySubscr;
    }

    public HCISubscrIntvl getIntvlSubscr() {
        return intvlSubscr;
    }

    public void setIntvlSubscr(HCISubscrIntvl intvlSubscr) {
        this.intvlSubscr = intvlSubscr;
    }

    public HCISubscrRSS getRssSubscr() {
        return rssSubscr;
    }

    public void setRssSubscr(HCISubscrRSS rssSubscr) {
        this.rssSubscr = rssSubscr;
    }

    public HCISubscrStatistics getStatSubscr() {
        return statSubscr;
    }

    public void setStatSubscr(HCISubscrStatistics statSubscr) {
        this.statSubscr = statSubscr;
    }

    public List<HCISubscrChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<HCISubscrChannel> channels) {
        this.channels = channels;
    }
}
