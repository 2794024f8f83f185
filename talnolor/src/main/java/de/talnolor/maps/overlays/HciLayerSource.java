/*
 * Loads map overlay locations for a journey request. It fills a URL template with the request's
 * limit, bounding box and joined waypoints, runs a locate request over GET, and converts the
 * result into Location2 items. A missing start or destination area, an empty template, a null
 * result or any exception gives an empty list.
 */
package de.talnolor.maps.overlays;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location2;
import de.talnolor.data.request.journey.JourneyRequest;
import de.talnolor.hci.convert.LocationConverter;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.net.Cipher;
import de.talnolor.net.ConnectionFactory;
import de.talnolor.net.locate.LocateRequest;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HciLayerSource implements LayerSource {

    private String urlTemplate;

    /**
     * With this constructor urlTemplate stays null, so loadItems returns an empty list.
     */
    public HciLayerSource() {
    }

    public HciLayerSource(@NonNull String urlTemplate) {
        this.urlTemplate = urlTemplate;
    }

    @Override
    public List<Location2> loadItems(Context context, JourneyRequest request) {
        List<Location2> locations;
        // TextUtils.isEmpty also treats a null template as empty.
        if (request.getStartArea() == null || request.getDestArea() == null || TextUtils.isEmpty(this.urlTemplate)) {
            return new LinkedList();
        }
        // $(z) takes the request limit. The bbox minimum comes from the start area and the maximum
        // from the destination area, as longitude x and latitude y.
        String url = ConnectionFactory.prepareUrl(context, this.urlTemplate.replace("$(z)", "" + request.getLimit()).replace("$(bbox_minx)", "" + request.getStartArea().getLongitude()).replace("$(bbox_miny)", "" + request.getStartArea().getLatitude()).replace("$(bbox_maxx)", "" + request.getDestArea().getLongitude()).replace("$(bbox_maxy)", "" + request.getDestArea().getLatitude()));
        String requestUrl;
        // Waypoints are joined with "+". For example, [a, b] gives "a+b", and none gives an empty
        // string.
        if (url.contains("$(layer)")) {
            StringBuilder sb = new StringBuilder();
            Iterator<?> it = request.getWaypoints() != null ? request.getWaypoints().iterator() : null;
            for (String separator = ""; it != null && it.hasNext(); separator = "+") {
                sb.append(separator).append((String) it.next());
            }
            // $(layer) is substituted after prepareUrl has run, so the waypoint text goes into the
            // URL that prepareUrl returned.
            requestUrl = url.replace("$(layer)", sb.toString());
        } else {
            requestUrl = url;
        }
        try {
            // execute returns the result directly, so this call blocks until the request ends.
            HCIResult result = new LocateRequest(context).execute(Cipher.create(context), requestUrl, new HciLayerCallback(this), TalnolorDataTypes.HttpMethod.GET);
            if (result != null) {
                locations = new LocationConverter().toLocations(result, true);
            } else {
                locations = new LinkedList<>();
            }
            return locations;
        } catch (Exception e) {
            // Failures in the request or the conversion become an empty list, so a caller cannot
            // tell a failed load from an area with no items.
            return new LinkedList();
        }
    }
}
