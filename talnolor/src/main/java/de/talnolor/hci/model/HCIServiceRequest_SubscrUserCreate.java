/*
 * Request body carrying only a channel list; unlike HCIServiceRequest_SubscrUserUpdate, it has no
 * userId field. The list starts empty and is returned live.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_SubscrUserCreate extends HCIServiceRequest {

    @Expose
    private List<HCISubscrChannel> channels = new ArrayList<HCISubscrChannel>();

    public List<HCISubscrChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<HCISubscrChannel> channels) {
        this.channels = channels;
    }
}
