/*
 * Request body that addresses a subscription by userId and subscrId and carries four subscription
 * objects and a channel list.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_SubscrUpdate extends HCIServiceRequest {

    @Expose
    private String userId;
    /**
     * Integer rather than int, so an unset id is left out instead of being sent as 0.
     */
    @Expose
    private Integer subscrId;
    /**
     * Mirrors the create request's fields, except that there is no rssSubscr field here. Each
     * object stays null until set, and Gson omits it by default.
     */
    @Expose
    private HCISubscrCon conSubscr;
    @Expose
    private HCISubscrJourney jnySubscr;
    @Expose
    private HCISubscrIntvl intvlSubscr;
    @Expose
    private HCISubscrStatistics statSubscr;
    /**
     * Empty by default and returned live by getChannels; setChannels(null) would make a later
     * getChannels().add(...) throw NullPointerException.
     */
    @Expose
    private List<HCISubscrChannel> channels = new ArrayList<HCISubscrChannel>();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getSubscrId() {
        return subscrId;
    }

    public void setSubscrId(Integer subscrId) {
        this.subscrId = subscrId;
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
