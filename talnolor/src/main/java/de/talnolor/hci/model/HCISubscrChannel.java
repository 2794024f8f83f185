/*
 * One channel entry of a subscription, holding an id, an HCISubscrChannelType, an address string
 * and a list of HCISubscrChannelOption entries, mapped by Gson through @Expose.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrChannel {

    @Expose
    private String channelId;
    @Expose
    private HCISubscrChannelType type;
    @Expose
    private String address;
    /**
     * Starts empty, so a channel without options gives an empty list.
     */
    @Expose
    private List<HCISubscrChannelOption> options = new ArrayList<HCISubscrChannelOption>();

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public HCISubscrChannelType getType() {
        return type;
    }

    public void setType(HCISubscrChannelType type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<HCISubscrChannelOption> getOptions() {
        return options;
    }

    public void setOptions(List<HCISubscrChannelOption> options) {
        this.options = options;
    }
}
