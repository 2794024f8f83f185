package de.talnolor.ui.notification.viewmodel;

import android.widget.CompoundButton;

/**
 * One region channel row of the region push screen: the channel, whether it is switched on for
 * the subscription and whether the channel supports region pushes at all.
 */
public class RegionPushSettings implements CompoundButton.OnCheckedChangeListener {

    private final String name;
    private final String channelId;
    private boolean enabled;
    private final boolean supported;
    private final CompoundButton.OnCheckedChangeListener listener;

    public RegionPushSettings(String name, String channelId, boolean enabled, boolean supported,
                              CompoundButton.OnCheckedChangeListener listener) {
        this.name = name;
        this.channelId = channelId;
        this.enabled = enabled;
        this.supported = supported;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSupported() {
        return supported;
    }

    /**
     * The row's switch: the new state is kept first, so the listener sees it.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        enabled = isChecked;
        if (listener != null) {
            listener.onCheckedChanged(buttonView, isChecked);
        }
    }
}
