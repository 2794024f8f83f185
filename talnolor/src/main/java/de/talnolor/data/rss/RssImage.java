package de.talnolor.data.rss;

/**
 * An image of a channel (its icon) or of an item: its address and, once loaded, its data.
 */
public class RssImage {

    private String id;
    private String url;
    private String externalUrl;
    private byte[] data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** An address set by configuration instead of the feed. */
    public String getExternalUrl() {
        return externalUrl;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /** The image file on the device, if the address names one (file: scheme), else null. */
    public java.io.File getLocalFile() {
        if (url != null && url.startsWith("file:")) {
            return new java.io.File(android.net.Uri.parse(url).getPath());
        }
        return null;
    }

    /** The image from its data or its local file, null if neither can be read. */
    public android.graphics.drawable.Drawable getDrawable() {
        android.graphics.Bitmap bitmap = null;
        if (data != null) {
            bitmap = android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length);
        } else if (getLocalFile() != null) {
            bitmap = android.graphics.BitmapFactory.decodeFile(getLocalFile().getPath());
        }
        return bitmap != null ? new android.graphics.drawable.BitmapDrawable(android.content.res.Resources.getSystem(), bitmap) : null;
    }

    /** The address to use when the feed names none: the configured one. */
    public String getDefaultUrl() {
        return externalUrl;
    }

    /** Whether there is anything to show: an address or data. */
    public boolean isValid() {
        return url != null || externalUrl != null || data != null;
    }
}
