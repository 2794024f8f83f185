/*
 * Fills a caller-supplied channel list from a JSON document whose top-level object holds a
 * "channels" array, one RssChannel per array element, in array order. Each call clears the list
 * and resets the missing-URL flag before parsing, so hasMissingUrl reports only on the latest
 * parse; a missing "channels" key or a non-object element makes the org.json getters throw
 * JSONException.
 */
package de.talnolor.data.rss;

import de.talnolor.utils.IdUtils;
import de.talnolor.utils.StringUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RssChannelJsonParser {

    private List<RssChannel> channels;
    private boolean hasMissingUrl = false;

    RssChannelJsonParser(List<RssChannel> channels) {
        this.channels = channels;
    }

    boolean hasMissingUrl() {
        return hasMissingUrl;
    }

    public void parseChannelsJson(byte[] content) throws JSONException {
        JSONObject mainNode = (JSONObject)new JSONTokener(StringUtil.bytesToString(content)).nextValue();
        channels.clear();

        hasMissingUrl = false;

        JSONArray channelsJsonArray = mainNode.getJSONArray("channels");
        for (int i = 0; i < channelsJsonArray.length(); i++) {
            RssChannel channel = new RssChannel("", "", "");
            JSONObject channelJson = channelsJsonArray.getJSONObject(i);

            // A channel without "url" keeps the empty URL from the constructor and only raises the
            // flag; it is still added to the list.
            String url = channelJson.optString("url", null);
            if (url != null) {
                channel.setUrl(url);
            } else {
                hasMissingUrl = true;
            }

            channel.setSubscribable(channelJson.optBoolean("isSubscribable", false));
            // The default id is computed even when "id" is present, and for a channel without
            // "url" IdUtils.createId receives null.
            channel.setId(channelJson.optString("id", IdUtils.createId(url)));
            channel.setAutomaticDisplay(channelJson.optBoolean("isAutoDisplay", false));
            channel.getIcon().setExternalUrl(channelJson.optString("customImageUrl", null));
            channel.setAutoSubscribed(channelJson.optBoolean("isAutoSubscribed", false));
            channels.add(channel);
        }
    }

}
