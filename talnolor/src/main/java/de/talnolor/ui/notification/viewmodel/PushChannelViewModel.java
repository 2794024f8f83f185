/*
 * Holds the five strings of one push channel row. They are set once in the constructor, never
 * changed, and read through getters. Nothing is checked, so any of them may be null.
 * DeleteChannelConfirmListener hands this object to channelManager.deleteChannel.
 */
package de.talnolor.ui.notification.viewmodel;

/**
 * One push channel row of the push channels screen.
 */
public class PushChannelViewModel {

    private final String name;
    private final String type;
    private final String address;
    private final String description;
    private final String id;

    public PushChannelViewModel(String name, String type, String address, String description, String id) {
        this.name = name;
        this.type = type;
        this.address = address;
        this.description = description;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }
}
