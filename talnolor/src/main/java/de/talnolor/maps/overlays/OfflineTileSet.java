/*
 * Describes one map tile set from a JSON record: its zip archive, preview image, names, tags,
 * group, creator and start of validity. The zip URI decides whether a download is needed and what
 * the local file is called. That URI is the standard or the HD variant, chosen partly by screen
 * density. A set without a zip URI counts as ready. Local files live in the app's external tiles
 * folder as <name>.zip and <name>.png. download starts a TileDownloader and sets the downloading
 * flag, which TileDownloadCallback clears.
 */
package de.talnolor.maps.overlays;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.callback.RequestCallback;
import de.talnolor.maps.livemap2.TileDownloader;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineTileSet {

    private Context context;
    private JSONObject json;
    /**
     * Package-private so that TileDownloadCallback can reset it when a download ends.
     */
    boolean downloading;

    public OfflineTileSet(Context context, String jsonText) {
        this.context = context;
        try {
            json = new JSONObject(jsonText);
        } catch (Exception unused) {
            // Invalid JSON leaves an empty object, so the getters fall back to their empty
            // defaults.
            json = new JSONObject();
        }
    }

    public String getFilePath() {
        return new File(context.getExternalFilesDir("tiles"), getFileName() + ".zip").getAbsolutePath();
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean isZipAvailable() {
        // True when the zip URI is non-empty and both its base and its last segment resolve.
        return getZipBaseUrl() != null && getZipFileName() != null;
    }

    public boolean isReady() {
        File file = new File(getFilePath());
        // Sets without a zip need no download and count as ready; otherwise the zip must already
        // exist locally.
        return !isZipAvailable() || file.exists();
    }

    public String getFileName() {
        if (isZipAvailable()) {
            // A hash, when present, names the file, with _x2 added for the HD variant; for
            // example, hash ab12 on a high-density screen gives ab12_x2.
            if (!"".equals(json.optString("hash"))) {
                return json.optString("hash") + (isHdVersion() ? "_x2" : "");
            } else if (getZipFileName() != null) {
                StringBuilder sb = new StringBuilder();
                // Without a hash, the zip name minus its last extension is used: tiles.v2.zip
                // splits into tiles, v2 and zip and becomes tiles.v2, while a name with no dot is
                // kept whole.
                String[] split = getZipFileName().split("\\.");
                for (int i = 0; i < split.length - 1; i++) {
                    sb.append(".");
                    sb.append(split[i]);
                }
                return sb.length() > 0 ? sb.substring(1) : getZipFileName();
            } else {
                return null;
            }
        } else {
            // Sets without a zip are named by the last segment of their uri field.
            String uriFileName = getUriFileName();
            if (uriFileName == null) {
                return null;
            }
            return uriFileName;
        }
    }

    public Drawable getPreviewDrawable() {
        // The preview is looked up first as a drawable resource named after the uri's last
        // segment, then as a PNG of that name in the tiles folder. Sets with a zip then fall back
        // to the PNG named by getFileName.
        if (getUriFileName() != null) {
            if (loadDrawableResource(getUriFileName()) != null) {
                return loadDrawableResource(getUriFileName());
            }
            Drawable drawable = loadDrawableFile(getUriFileName());
            if (drawable != null) {
                return drawable;
            }
        }
        if (isZipAvailable() && getZipFileName() != null) {
            return loadDrawableFile(getFileName());
        }
        return null;
    }

    private Drawable loadDrawableFile(String name) {
        if (!(name == null || TextUtils.isEmpty(name))) {
            File file = new File(context.getExternalFilesDir("tiles"), name + ".png");
            if (file.exists()) {
                return new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(file.getAbsolutePath()));
            }
        }
        return null;
    }

    private Drawable loadDrawableResource(String name) {
        try {
            // Names that parse as an integer are skipped; only names that fail to parse reach the
            // resource lookup in the catch block.
            Integer.parseInt(name);
        } catch (Exception unused) {
            int identifier = context.getResources().getIdentifier(name, "drawable", context.getApplicationInfo().packageName);
            // getIdentifier returns 0 when no drawable of that name exists.
            if (identifier != 0) {
                return ContextCompat.getDrawable(context, identifier);
            }
        }
        return null;
    }

    public Set<String> getTags() {
        // Missing tags give an empty set, and duplicate tags collapse into one.
        HashSet tags = new HashSet();
        JSONArray array = json.optJSONArray("tags");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                tags.add(array.optString(i));
            }
        }
        return tags;
    }

    public String getLocalizedName() {
        JSONObject names = json.optJSONObject("name");
        if (names != null) {
            // Gives an empty string when the current language has no entry, and null only when
            // there is no name object at all.
            return names.optString(context.getString(R.string.haf_config_language_key));
        }
        return null;
    }

    public String getGroup() {
        // Empty or missing values are reported as null.
        return !"".equals(json.optString("group")) ? json.optString("group") : null;
    }

    public String getCreator() {
        return !"".equals(json.optString("creator")) ? json.optString("creator") : null;
    }

    public int getZipSize() {
        // Returns -1 when the size field for the chosen variant is absent.
        return isHdVersion() ? json.optInt("zipHdSize", -1) : json.optInt("zipSize", -1);
    }

    final String getZipBaseUrl() {
        String zipUri = getZipUri();
        if (!"".equals(zipUri)) {
            try {
                Uri uri = Uri.parse(zipUri);
                String lastPathSegment = uri.getLastPathSegment();
                // Strips the last segment; for example, a/b/tiles.zip gives a/b.
                return uri.toString().replace("/" + lastPathSegment, "");
            } catch (Exception unused) {
            }
        }
        return null;
    }

    final String getZipFileName() {
        String zipUri = getZipUri();
        if (!"".equals(zipUri)) {
            try {
                return Uri.parse(zipUri).getLastPathSegment();
            } catch (Exception unused) {
            }
        }
        return null;
    }

    private String getZipUri() {
        // getZipBaseUrl and getZipFileName both read the variant chosen by isHdVersion, so they
        // stay consistent with getZipSize.
        return isHdVersion() ? json.optString("zipHdUri") : json.optString("zipUri");
    }

    public String getBaseUri() {
        String uriText = json.optString("uri");
        if (!"".equals(uriText)) {
            try {
                Uri uri = Uri.parse(uriText);
                String lastPathSegment = uri.getLastPathSegment();
                return uri.toString().replace("/" + lastPathSegment, "");
            } catch (Exception unused) {
            }
        }
        return null;
    }

    private String getUriFileName() {
        String uriText = json.optString("uri");
        if (!"".equals(uriText)) {
            try {
                return Uri.parse(uriText).getLastPathSegment();
            } catch (Exception unused) {
            }
        }
        return null;
    }

    public DateTime getValidFrom() {
        String validFrom = json.optString("validFrom");
        if (!"".equals(validFrom)) {
            try {
                int date = Integer.parseInt(validFrom);
                // The value is read as a yyyyMMdd number: dividing by 10000 gives the year, the
                // middle two digits give the month and the last two give the day, formatted as
                // year-month-day. A non-numeric or unparsable value gives null.
                return DateTime.parse(String.format(Locale.US, "%d-%02d-%02d", date / 10000, (date % 10000) / 100, date % 100));
            } catch (Exception unused) {
            }
        }
        return null;
    }

    public void download(Context context, RequestCallback requestCallback) {
        // Set before the downloader starts; TileDownloadCallback resets it on both finish and
        // failure.
        downloading = true;
        new TileDownloader(context, new TileDownloadCallback(this, requestCallback), new TileSetDownloadInfo(this)).start();
    }

    private boolean isHdVersion() {
        // HD is chosen on screens of density 2 or more when both HD fields exist. It is also
        // chosen, at any density, when neither standard zip field exists.
        return (context.getResources().getDisplayMetrics().density >= 2.0f && json.has("zipHdUri") && json.has("zipHdSize")) || (!json.has("zipUri") && !json.has("zipSize"));
    }

    @Override
    public String toString() {
        // Serializes the backing JSON, which is {} when the input string did not parse.
        return json.toString();
    }
}
