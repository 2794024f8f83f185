/*
 * Runs a background loop that asks for the trains in the current map area and turns each answer
 * into marker changes posted to the controller's handler. Each pass works out a bounding box,
 * fills TrainSearchParams from the filter state and the settings, runs the request, and walks the
 * result. It gives existing markers their new journey and, when needed, a new icon. It posts
 * AddMarkerTask for new trains and RemoveMarkerTask for markers missing from the answer. Between
 * passes it waits 10 s, or 1 s after requestRefresh; stop ends the loop at its next check.
 */
package de.talnolor.maps.livemap;

import android.graphics.Bitmap;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.Journey2;
import de.talnolor.data.Location2;
import de.talnolor.data.request.trainsearch.TrainSearchParams;
import de.talnolor.maps.MapSymbol;
import de.talnolor.maps.livemap2.IconResult;
import de.talnolor.maps.overlay.Marker2;
import de.talnolor.maps.overlays.LiveMapMode;
import de.talnolor.maps.overlays.MapData;
import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.pojo.LiveMapProduct;
import de.talnolor.net.Cipher;
import de.talnolor.net.LegacyRequestHelper;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class LiveMapFetcher
    implements Runnable
{

    final MapController map;
    /**
     * Volatile, so a stop() call from another thread is seen by the loop and by the checks inside
     * a pass.
     */
    private volatile boolean stopped;
    /**
     * Set by requestRefresh and reset after every wait. It only chooses the length of the next
     * wait.
     */
    private volatile boolean refreshRequested;

    LiveMapFetcher(MapController map)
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
            // Nothing is fetched until two route points are known, but the loop still waits and
            // tries again.
            if (map.routePoints != null && map.routePoints.length >= 2)
            {
                BoundingBox filterBox = null;
                BoundingBox bounds = null;
                // With a ready connection or journey filter, the map data's filter box is used,
                // else its default box. When no filter is ready, or both boxes are missing, bounds
                // stays null and the route points are used below.
                if (map.filterState.isReady())
                {
                    MapData mapdata = map.mapState.getMapData();
                    if (mapdata != null && mapdata.getFilterBox() != null)
                    {
                        filterBox = mapdata.getFilterBox();
                    }
                    bounds = filterBox;
                    if (filterBox == null)
                    {
                        bounds = filterBox;
                        if (mapdata != null)
                        {
                            bounds = filterBox;
                            if (mapdata.getDefaultBox() != null)
                            {
                                bounds = mapdata.getDefaultBox();
                            }
                        }
                    }
                }
                int minLatitude;
                int minLongitude;
                int maxLongitude;
                // Each bound comes from the box as an int, or else from the min or max of route
                // points 0 and 1. The order of those two points does not matter: latitudes 500 and
                // 480 give min 480 and max 500 either way.
                if (bounds != null)
                {
                    minLatitude = bounds.getMinLatitude().intValue();
                } else
                {
                    minLatitude = Math.min(map.routePoints[0].getLatitude(), map.routePoints[1].getLatitude());
                }
                int maxLatitude;
                if (bounds != null)
                {
                    maxLatitude = bounds.getMaxLatitude().intValue();
                } else
                {
                    maxLatitude = Math.max(map.routePoints[0].getLatitude(), map.routePoints[1].getLatitude());
                }
                if (bounds != null)
                {
                    minLongitude = bounds.getMinLongitude().intValue();
                } else
                {
                    minLongitude = Math.min(map.routePoints[0].getLongitude(), map.routePoints[1].getLongitude());
                }
                if (bounds != null)
                {
                    maxLongitude = bounds.getMaxLongitude().intValue();
                } else
                {
                    maxLongitude = Math.max(map.routePoints[0].getLongitude(), map.routePoints[1].getLongitude());
                }
                DateTime time;
                if (map.requestTime != null)
                {
                    time = map.requestTime;
                } else
                {
                    time = new DateTime();
                }
                // This one timestamp is stamped on every journey of the answer and used for the
                // positions collected for the route.
                long requestMillis = time.getMillis();
                TrainSearchParams params = new TrainSearchParams();
                params.setBounds(minLongitude, maxLongitude, minLatitude, maxLatitude);
                params.setMaxDuration(256);
                params.setRequestTime(map.requestTime);
                // Both values scale with refreshFactor: with refreshFactor 2 they are 60000 and
                // 10000.
                params.setMaxChanges(map.refreshFactor * 30000);
                params.setWalkTime(map.refreshFactor * 5000);
                // Product masks apply only without a ready filter: allowed products ANDed with the
                // zoom mask. For example, 0b0111 & 0b0101 gives 0b0101. A result of 0 shows a
                // message, but the request is still sent.
                if (!map.filterState.isReady())
                {
                    int products = map.filterSettings.getAllowedProducts() & map.filterSettings.getZoomMask(map.zoom);
                    if (products == 0)
                    {
                        map.mapState.showMessage(R.string.haf_error_livemap_check_filter);
                    }
                    params.setProducts(StringUtil.fromProductMask(products));
                }
                params.setFilter(map.filterSettings.getFilter());
                LiveMap liveMap = map.mapState.getMapData().getLiveMap();
                // Realtime-only is forced by the live map configuration, or else follows a filter
                // mode of Deactivated.
                if (liveMap != null && liveMap.getForceOnlyTrainsWithRealtime())
                {
                    params.setRealtimeOnly(true);
                } else
                {
                    params.setRealtimeOnly(map.filterSettings.getMode() == LiveMapMode.Deactivated);
                }
                map.filterState.applyFilters(params);
                setStopFilter(params);
                setUicFilter(params);
                // Offline only changes the message shown; the request below is still attempted.
                if (!AppHelper.isNetworkAvailable(map.screen.getContext()))
                {
                    map.mapState.showMessage(R.string.haf_error_code_DEVICE_OFFLINE);
                } else
                {
                    map.mapState.showMessage(R.string.haf_map_notification_livemap);
                }
                // A null answer skips all marker work, so the current markers stay until a later
                // pass succeeds.
                List list = LegacyRequestHelper.executeRequestWithDefault(map.screen.getContext(), params, Cipher.create(map.screen.getContext()), null);
                if (!stopped && list != null)
                {
                    // A copy of the marker map. Each key found in the answer is removed from it,
                    // and what is left are the markers with no train in this answer.
                    HashMap staleMarkers = new HashMap(map.markers);
                    for (Iterator iterator = list.iterator(); iterator.hasNext();)
                    {
                        Journey2 journey = (Journey2)iterator.next();
                        journey.setTime(requestMillis);
                        map.filterState.addPoint(journey, requestMillis);
                        // A break here leaves the remaining journeys unprocessed. The stale-marker
                        // loop below still runs unless stopped.
                        if (stopped || !map.isActive())
                        {
                            break;
                        }
                        String key = MapController.keyFor(map, journey);
                        staleMarkers.remove(key);
                        Marker2 marker = (Marker2)map.markers.get(key);
                        boolean selected;
                        if (map.selectedKey != null && map.selectedKey.equals(key))
                        {
                            selected = true;
                        } else
                        {
                            selected = false;
                        }
                        // An existing marker gets the new journey on this thread. Its icon is
                        // rebuilt only when its stored index is nonzero and differs from the
                        // current icon hash. The hash is then stored so the next pass does not
                        // rebuild the icon again.
                        if (marker != null)
                        {
                            marker.getSymbol().setJourney(journey);
                            int iconIndex = marker.getSymbol().getIndex();
                            if (iconIndex != 0)
                            {
                                LiveMapProduct product = marker.getSymbol().getProduct();
                                int iconHash = map.productIcons.getIconHash(product, journey);
                                if (iconIndex != iconHash)
                                {
                                    IconResult icon = map.productIcons.getIcon(product, journey, false, map.filterState.hasConnection());
                                    int iconSize = map.screen.getContext().getResources().getDimensionPixelSize(R.dimen.haf_map_marker_livemap_diameter);
                                    Bitmap bitmap = null;
                                    // A missing icon still posts an update, with a null bitmap.
                                    if (icon == null)
                                    {
                                        bitmap = null;
                                    } else
                                    if (icon.resId != 0)
                                    {
                                        bitmap = BitmapUtils.decodeScaledResource(map.screen.getContext(), icon.resId, iconSize);
                                    } else
                                    if (icon.drawable != null)
                                    {
                                        bitmap = BitmapUtils.scaleDrawable(map.screen.getContext(), icon.drawable, iconSize);
                                    }
                                    map.handler.post(new UpdateMarkerIconTask(this, marker, selected, bitmap));
                                    marker.getSymbol().setIndex(iconHash);
                                }
                            }
                            // Skips marker creation, so a train already on the map never gets a
                            // second marker.
                            continue;
                        }
                        // A new train gets a marker only when its product is found and enabled and
                        // an icon is returned.
                        LiveMapProduct product = map.productIcons.findProduct(journey);
                        if (product != null && product.getEnabled())
                        {
                            IconResult icon = map.productIcons.getIcon(product, journey, false, map.filterState.hasConnection());
                            if (icon != null)
                            {
                                MapSymbol symbol = new MapSymbol(journey, icon.resId, icon.drawable, R.drawable.haf_linelivemaparrow, null, R.drawable.haf_linelivemaparrow_selected, null, icon.extra, product);
                                map.handler.post(new AddMarkerTask(this, symbol, journey, selected, key));
                            }
                        }
                    }

                    Iterator staleIterator = staleMarkers.entrySet().iterator();
                    // Each leftover marker gets a RemoveMarkerTask; that task itself keeps the
                    // selected train's marker.
                    while (staleIterator.hasNext() && !stopped) 
                    {
                        Map.Entry entry = (Map.Entry)staleIterator.next();
                        String key = (String)entry.getKey();
                        Journey2 journey = ((Marker2)entry.getValue()).getSymbol().getJourney();
                        map.handler.post(new RemoveMarkerTask(this, journey, key));
                    }
                    // Lets the filter state draw its route from the positions collected above,
                    // then redraws the overlay.
                    map.filterState.sendRequest();
                    map.mapOverlay.redraw();
                }
            }
            try
            {
                // Waits 1 s after a refresh request, else 10 s. An interrupt ends the wait early
                // and is ignored.
                synchronized (this)
                {
                    if (refreshRequested)
                    {
                        wait(1000L);
                    } else
                    {
                        wait(10000L);
                    }
                }
            }
            catch (InterruptedException interruptedexception) { }
            // Reset after every wait, so only a request set before a wait begins shortens that
            // wait.
            refreshRequested = false;
        } while (true);
    }

    public void stop()
    {
        stopped = true;
    }

    public void requestRefresh()
    {
        refreshRequested = true;
    }

    /**
     * Sends the operator name of the controller's stop, or no operator when there is no stop.
     */
    private void setStopFilter(TrainSearchParams params)
    {
        Location2 stop = map.getStop();
        if (stop != null)
        {
            // A missing operator name is sent as no operator.
            params.setOperator(stop.getOperatorName());
            return;
        } else
        {
            params.setOperator(null);
            return;
        }
    }

    private void setUicFilter(TrainSearchParams params)
    {
        // Without a live map configuration the UIC filter is left unset.
        LiveMap liveMap = map.mapState.getMapData().getLiveMap();
        if (liveMap != null)
        {
            params.setUicFilter(liveMap.getUicFilter());
        }
    }
}
