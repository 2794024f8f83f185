package de.talnolor.maps.livemap;

import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey2;
import de.talnolor.maps.overlay.Marker2;
import de.talnolor.maps.pojo.LiveMapProduct;

import java.util.Iterator;

/**
 * Background loop that moves every marker to its position at the request time and drops markers
 * outside the route bounds.
 */
class MarkerPositionUpdater
    implements Runnable
{

    final MapController map;
    private volatile boolean stopped;

    MarkerPositionUpdater(MapController mapcontroller)
    {
        map = mapcontroller;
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
                int i = Math.min(map.routePoints[0].getLatitude(), map.routePoints[1].getLatitude());
                int j = Math.max(map.routePoints[0].getLatitude(), map.routePoints[1].getLatitude());
                int k = Math.min(map.routePoints[0].getLongitude(), map.routePoints[1].getLongitude());
                int l = Math.max(map.routePoints[0].getLongitude(), map.routePoints[1].getLongitude());
                Object obj;
                Iterator iterator;
                if (map.requestTime != null)
                {
                    obj = map.requestTime;
                } else
                {
                    obj = new DateTime();
                }
                long l1 = ((DateTime) (obj)).getMillis();
                iterator = map.markers.entrySet().iterator();
                // Out-parameter that receives the icon index for the position.
                int ai[] = {
                    0
                };
                while (iterator.hasNext() && !stopped) 
                {
                    obj = (java.util.Map.Entry)iterator.next();
                    String s = (String)((java.util.Map.Entry) (obj)).getKey();
                    Marker2 marker2 = (Marker2)((java.util.Map.Entry) (obj)).getValue();
                    if (marker2 != null)
                    {
                        obj = marker2.getSymbol().getJourney();
                        if (s != null)
                        {
                            LiveMapProduct livemapproduct = marker2.getSymbol().getProduct();
                            GeoPoint geopoint = ((Journey2) (obj)).getPosition(l1, ai, true);
                            int i1 = ai[0];
                            // A marker is moved only while the controller is active, the position
                            // lies inside the bounds including their edges and its product is
                            // unset or enabled. Otherwise its removal is posted.
                            if (map.isActive() && geopoint.getLongitude() >= k && geopoint.getLongitude() <= l && geopoint.getLatitude() >= i && geopoint.getLatitude() <= j && (livemapproduct == null || livemapproduct.getEnabled()))
                            {
                                map.handler.post(new UpdateMarkerTask(this, marker2, geopoint, i1, ((Journey2) (obj))));
                            } else
                            {
                                map.handler.post(new RemoveStaleMarkerTask(this, ((Journey2) (obj)), s));
                            }
                        }
                    }
                }
            }
            // Zoom 12 and above polls every 100 ms. Lower zooms wait longer, scaled down by
            // refreshFactor.
            long l2 = 100L;
            int zoomLevel = (int)map.zoom;
            if (zoomLevel < 12)
            {
                // Example: zoom 9, refreshFactor 1 gives (2 * 250 + 1000) / 1 = 1500 ms. Zoom 11
                // gives 1000 ms.
                l2 = ((11 - Math.min(11, zoomLevel)) * 250 + 1000) / map.refreshFactor;
            }
            try
            {
                synchronized (this)
                {
                    // Skips the wait once stopped, so the loop ends at the next check.
                    if (!stopped)
                    {
                        wait(l2);
                    }
                }
            }
            catch (InterruptedException interruptedexception) { }
        } while (true);
    }

    public void start()
    {
        (new Thread(this)).start();
    }

    public void stop()
    {
        stopped = true;
    }
}
