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

/**
 * Background loop that requests trains for the current area every 10 s, or 1 s after a refresh
 * request. It then adds, updates and removes markers through the controller's handler.
 */
class LiveMapFetcher
    implements Runnable
{

    final MapController map;
    private volatile boolean stopped;
    private volatile boolean refreshRequested;

    LiveMapFetcher(MapController mapcontroller)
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
            // Nothing is requested until route points with at least two entries exist.
            if (map.routePoints != null && map.routePoints.length >= 2)
            {
                BoundingBox boundingbox = null;
                BoundingBox boundingbox1 = null;
                // With a filter set, the config's filter box is used, else its default box.
                // Without a filter, or with neither box, the first two route points give the
                // bounds.
                if (map.filterState.isReady())
                {
                    MapData mapdata = map.mapState.getMapData();
                    if (mapdata != null && mapdata.getFilterBox() != null)
                    {
                        boundingbox = mapdata.getFilterBox();
                    }
                    boundingbox1 = boundingbox;
                    if (boundingbox == null)
                    {
                        boundingbox1 = boundingbox;
                        if (mapdata != null)
                        {
                            boundingbox1 = boundingbox;
                            if (mapdata.getDefaultBox() != null)
                            {
                                boundingbox1 = mapdata.getDefaultBox();
                            }
                        }
                    }
                }
                int i;
                int k;
                int l;
                if (boundingbox1 != null)
                {
                    i = boundingbox1.getMinLatitude().intValue();
                } else
                {
                    i = Math.min(map.routePoints[0].getLatitude(), map.routePoints[1].getLatitude());
                }
                int j;
                if (boundingbox1 != null)
                {
                    j = boundingbox1.getMaxLatitude().intValue();
                } else
                {
                    j = Math.max(map.routePoints[0].getLatitude(), map.routePoints[1].getLatitude());
                }
                if (boundingbox1 != null)
                {
                    k = boundingbox1.getMinLongitude().intValue();
                } else
                {
                    k = Math.min(map.routePoints[0].getLongitude(), map.routePoints[1].getLongitude());
                }
                if (boundingbox1 != null)
                {
                    l = boundingbox1.getMaxLongitude().intValue();
                } else
                {
                    l = Math.max(map.routePoints[0].getLongitude(), map.routePoints[1].getLongitude());
                }
                Object obj;
                if (map.requestTime != null)
                {
                    obj = map.requestTime;
                } else
                {
                    obj = new DateTime();
                }
                // Taken before the request so every journey in the reply is stamped with the same
                // time.
                long l1 = ((DateTime) (obj)).getMillis();
                obj = new TrainSearchParams();
                ((TrainSearchParams) (obj)).setBounds(k, l, i, j);
                ((TrainSearchParams) (obj)).setMaxDuration(256);
                ((TrainSearchParams) (obj)).setRequestTime(map.requestTime);
                ((TrainSearchParams) (obj)).setMaxChanges(map.refreshFactor * 30000);
                ((TrainSearchParams) (obj)).setWalkTime(map.refreshFactor * 5000);
                // The product restriction applies only without a filter; a filtered train or
                // connection is requested regardless of products.
                if (!map.filterState.isReady())
                {
                    // The allowed products are narrowed by the zoom mask. A zero result shows a
                    // hint, but the request is still sent.
                    i = map.filterSettings.getAllowedProducts() & map.filterSettings.getZoomMask(map.zoom);
                    if (i == 0)
                    {
                        map.mapState.showMessage(R.string.haf_error_livemap_check_filter);
                    }
                    ((TrainSearchParams) (obj)).setProducts(StringUtil.toProductString(i));
                }
                ((TrainSearchParams) (obj)).setFilter(map.filterSettings.getFilter());
                LiveMap livemap = map.mapState.getMapData().getLiveMap();
                // The config can force realtime-only. Otherwise it follows whether the live map
                // mode is Deactivated.
                if (livemap != null && livemap.getForceOnlyTrainsWithRealtime())
                {
                    ((TrainSearchParams) (obj)).setRealtimeOnly(true);
                } else
                {
                    ((TrainSearchParams) (obj)).setRealtimeOnly(map.filterSettings.getMode() == LiveMapMode.Deactivated);
                }
                map.filterState.applyFilters(((TrainSearchParams) (obj)));
                setStopFilter(((TrainSearchParams) (obj)));
                setUicFilter(((TrainSearchParams) (obj)));
                // The network check only picks the message shown; the request is sent in either
                // case.
                if (!AppHelper.isNetworkAvailable(map.screen.getContext()))
                {
                    map.mapState.showMessage(R.string.haf_error_code_DEVICE_OFFLINE);
                } else
                {
                    map.mapState.showMessage(R.string.haf_map_notification_livemap);
                }
                List list = LegacyRequestHelper.executeRequestWithDefault(map.screen.getContext(), ((TrainSearchParams) (obj)), Cipher.forContext(map.screen.getContext()), null);
                if (!stopped && list != null)
                {
                    // A copy of the current markers. Every key seen in the reply is removed from
                    // it, so what remains are trains no longer reported.
                    HashMap hashmap = new HashMap(map.markers);
                    for (Iterator iterator = list.iterator(); iterator.hasNext();)
                    {
                        Journey2 journey2 = (Journey2)iterator.next();
                        journey2.setTime(l1);
                        map.filterState.addPoint(journey2, l1);
                        // Checked after the journey is stamped and its position recorded for the
                        // filter route.
                        if (stopped || !map.isActive())
                        {
                            break;
                        }
                        String s = MapController.keyFor(map, journey2);
                        hashmap.remove(s);
                        Marker2 marker2 = (Marker2)map.markers.get(s);
                        boolean flag3;
                        if (map.selectedKey != null && map.selectedKey.equals(s))
                        {
                            flag3 = true;
                        } else
                        {
                            flag3 = false;
                        }
                        if (marker2 != null)
                        {
                            marker2.getSymbol().setJourney(journey2);
                            int j1 = marker2.getSymbol().getIndex();
                            // Index 0 leaves the icon unchanged. Otherwise the bitmap is rebuilt
                            // only when the computed icon index differs.
                            if (j1 != 0)
                            {
                                LiveMapProduct livemapproduct = marker2.getSymbol().getProduct();
                                int i1 = map.productIcons.getIconHash(livemapproduct, journey2);
                                if (j1 != i1)
                                {
                                    IconResult iconresult = map.productIcons.getIcon(livemapproduct, journey2, false, map.filterState.hasConnection());
                                    i = map.screen.getContext().getResources().getDimensionPixelSize(R.dimen.haf_map_marker_livemap_diameter);
                                    Bitmap bitmap = null;
                                    if (iconresult == null)
                                    {
                                        bitmap = null;
                                    } else
                                    if (iconresult.resId != 0)
                                    {
                                        // Decoded on this thread; only applying it is posted to
                                        // the handler.
                                        bitmap = BitmapUtils.decodeScaledResource(map.screen.getContext(), iconresult.resId, i);
                                    } else
                                    if (iconresult.drawable != null)
                                    {
                                        bitmap = BitmapUtils.scaleDrawable(map.screen.getContext(), iconresult.drawable, i);
                                    }
                                    map.handler.post(new UpdateMarkerIconTask(this, marker2, flag3, bitmap));
                                    // Stored right away so the next cycle does not rebuild the
                                    // same icon.
                                    marker2.getSymbol().setIndex(i1);
                                }
                            }
                            continue;
                        }
                        LiveMapProduct livemapproduct1 = map.productIcons.findProduct(journey2);
                        if (livemapproduct1 != null && livemapproduct1.getEnabled())
                        {
                            IconResult iconresult1 = map.productIcons.getIcon(livemapproduct1, journey2, false, map.filterState.hasConnection());
                            if (iconresult1 != null)
                            {
                                MapSymbol mapsymbol = new MapSymbol(journey2, iconresult1.resId, iconresult1.drawable, R.drawable.haf_linelivemaparrow, null, R.drawable.haf_linelivemaparrow_selected, null, iconresult1.extra, livemapproduct1);
                                // New markers are created on the handler thread. Trains whose
                                // product is missing or disabled get no marker.
                                map.handler.post(new AddMarkerTask(this, mapsymbol, journey2, flag3, s));
                            }
                        }
                    }

                    Iterator iterator1 = hashmap.entrySet().iterator();
                    // Removals are posted per leftover key and stop as soon as the fetcher is
                    // stopped.
                    while (iterator1.hasNext() && !stopped) 
                    {
                        Map.Entry entry = (Map.Entry)iterator1.next();
                        String s1 = (String)entry.getKey();
                        Journey2 journey1 = ((Marker2)entry.getValue()).getSymbol().getJourney();
                        map.handler.post(new RemoveMarkerTask(this, journey1, s1));
                    }
                    // Draws the filter route once positions have been collected, then redraws the
                    // overlay.
                    map.filterState.sendRequest();
                    map.mapOverlay.redraw();
                }
            }
            try
            {
                synchronized (this)
                {
                    if (refreshRequested)
                    {
                        // The wait ends on timeout or on notify. An interrupt is ignored and the
                        // loop goes on.
                        wait(1000L);
                    } else
                    {
                        wait(10000L);
                    }
                }
            }
            catch (InterruptedException interruptedexception) { }
            // Reset after the wait, so a request made during the wait only shortens the next one.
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

    private void setStopFilter(TrainSearchParams trainsearchparams)
    {
        Location2 location2 = map.getStop();
        if (location2 != null)
        {
            // A missing operator name is sent as no operator.
            trainsearchparams.setOperator(location2.getOperatorName());
            return;
        } else
        {
            trainsearchparams.setOperator(null);
            return;
        }
    }

    private void setUicFilter(TrainSearchParams trainsearchparams)
    {
        LiveMap livemap = map.mapState.getMapData().getLiveMap();
        if (livemap != null)
        {
            trainsearchparams.setUicFilter(livemap.getUicFilter());
        }
    }
}
