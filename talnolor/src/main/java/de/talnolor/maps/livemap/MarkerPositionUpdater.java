/*
 * Runs an animation loop on its own thread. It computes each marker's train position at the
 * request time or now, within the box spanned by the first two route points. Markers inside the
 * box, with an active controller and an enabled or absent product, get an UpdateMarkerTask; the
 * others get a RemoveStaleMarkerTask, both posted to the handler. The wait is 100 ms at zoom 12
 * and above, and longer when zoomed out, divided by refreshFactor.
 */
package de.talnolor.maps.livemap;

import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey2;
import de.talnolor.maps.overlay.Marker2;
import de.talnolor.maps.pojo.LiveMapProduct;

import java.util.Iterator;

class MarkerPositionUpdater
    implements Runnable
{

    final MapController map;
    private volatile boolean stopped;

    MarkerPositionUpdater(MapController map)
    {
        this.map = map;
    }

    public void run()
    {
        do
        {
            if (stopped)
            {
                break;
            }
            if (map.routePoints != null && map.routePoints.length >= 2)
            {
                // The box comes only from the route points, never from the filter or default box
                // the fetcher may use.
                int minLatitude = Math.min(map.routePoints[0].getLatitude(), map.routePoints[1].getLatitude());
                int maxLatitude = Math.max(map.routePoints[0].getLatitude(), map.routePoints[1].getLatitude());
                int minLongitude = Math.min(map.routePoints[0].getLongitude(), map.routePoints[1].getLongitude());
                int maxLongitude = Math.max(map.routePoints[0].getLongitude(), map.routePoints[1].getLongitude());
                DateTime time;
                Iterator iterator;
                if (map.requestTime != null)
                {
                    time = map.requestTime;
                } else
                {
                    time = new DateTime();
                }
                long requestMillis = time.getMillis();
                iterator = map.markers.entrySet().iterator();
                // Single-slot out-parameter that getPosition fills with the icon index. It is
                // reused for every marker in the pass.
                int iconIndices[] = {
                    0
                };
                while (iterator.hasNext() && !stopped) 
                {
                    java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
                    String key = (String)entry.getKey();
                    Marker2 marker = (Marker2)entry.getValue();
                    if (marker != null)
                    {
                        Journey2 journey = marker.getSymbol().getJourney();
                        if (key != null)
                        {
                            LiveMapProduct product = marker.getSymbol().getProduct();
                            GeoPoint position = journey.getPosition(requestMillis, iconIndices, true);
                            int iconIndex = iconIndices[0];
                            // The bounds are inclusive. A marker whose symbol has no product is
                            // treated as enabled.
                            if (map.isActive() && position.getLongitude() >= minLongitude && position.getLongitude() <= maxLongitude && position.getLatitude() >= minLatitude && position.getLatitude() <= maxLatitude && (product == null || product.getEnabled()))
                            {
                                map.handler.post(new UpdateMarkerTask(this, marker, position, iconIndex, journey));
                            } else
                            {
                                // Removal still keeps the selected train's marker, because that
                                // task checks selectedKey.
                                map.handler.post(new RemoveStaleMarkerTask(this, journey, key));
                            }
                        }
                    }
                }
            }
            // Integer math on the truncated zoom. Zoom 8 with refreshFactor 1 gives (3*250+1000)/1
            // = 1750 ms, and zoom 0 gives 3750 ms. Zoom 11.9 truncates to 11, giving 1000 ms. Zoom
            // 12 and above stays at 100 ms whatever refreshFactor is.
            long waitMillis = 100L;
            int zoomLevel = (int)map.zoom;
            if (zoomLevel < 12)
            {
                waitMillis = ((11 - Math.min(11, zoomLevel)) * 250 + 1000) / map.refreshFactor;
            }
            try
            {
                synchronized (this)
                {
                    // Skips the wait once stopped, so the loop reaches its exit check without a
                    // delay.
                    if (!stopped)
                    {
                        wait(waitMillis);
                    }
                }
            }
            catch (InterruptedException interruptedexception) { }
        } while (true);
    }

    /**
     * Each call starts a new thread running this same instance.
     */
    public void start()
    {
        (new Thread(this)).start();
    }

    public void stop()
    {
        stopped = true;
    }
}
