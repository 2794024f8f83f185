package co.tallato.sdk.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Look of the visual pass (V3) screen, read from the asset v3config.conf. Colours are "#RRGGBB"
 * strings; a missing value keeps the screen's own default.
 */
public class V3Configuration {

    @Expose
    @SerializedName("background_color")
    private String backgroundColor;
    @Expose
    @SerializedName("text_color")
    private String textColor;
    @Expose
    @SerializedName("qr_refresh_seconds")
    private int qrRefreshSeconds;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    /**
     * 0 (the default) means the QR code is drawn once and never refreshed.
     */
    public int getQrRefreshSeconds() {
        return qrRefreshSeconds;
    }
}
