package de.talnolor.maps.livemap;

import de.talnolor.data.Connection2;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.data.Journey2;
import de.talnolor.data.request.trainsearch.TrainSearchParams;
import de.talnolor.maps.layer.RouteLayer;
import de.talnolor.maps.view.LiveMapButton;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the connection or journey filter and draws, once per filter change, a route through the
 * route points and the positions of the trains found.
 */
class LiveMapFilterState
{

    final MapController map;
    /**
     * Written on the UI side and read by the fetcher thread.
     */
    private volatile boolean active;
    private Connection2 connection;
    private Journey journey;
    private GeoPoint points[];
    private List extraPoints;
    private LiveMapButton button;

    LiveMapFilterState(MapController mapcontroller)
    {
        map = mapcontroller;
        extraPoints = new LinkedList();
    }

    /**
     * Points are stored and the route sent only while a connection or journey is set.
     */
    public void setPoints(GeoPoint ageopoint[])
    {
        if (isReady())
        {
            points = ageopoint;
            sendRequest();
        }
    }

    /**
     * Positions are collected only while a route is still pending. Journeys with no position at
     * the given time are skipped.
     */
    public void addPoint(Journey2 journey2, long l)
    {
        if (active && isReady() && journey2 != null)
        {
            GeoPoint geopoint = journey2.getPosition(l, null, true);
            if (geopoint != null)
            {
                synchronized (extraPoints)
                {
                    extraPoints.add(geopoint);
                }
            }
        }
    }

    /**
     * Draws nothing until there are at least two route points and at least one collected position.
     */
    public void sendRequest()
    {
        if (active && isReady())
        {
            GeoPoint ageopoint[] = points;
            List list;
            synchronized (extraPoints)
            {
                list = new LinkedList(extraPoints);
            }
            if (ageopoint != null && ageopoint.length >= 2)
            {
                if (list != null && list.size() > 0)
                {
                    // Route points come first, then the collected positions. Example: 2 route
                    // points plus 3 positions give an array of 5.
                    GeoPoint ageopoint1[] = new GeoPoint[ageopoint.length + list.size()];
                    for (int j = 0; j < ageopoint.length; j++)
                    {
                        ageopoint1[j] = ageopoint[j];
                    }

                    int j = ageopoint.length;
                    for (Iterator iterator = list.iterator(); iterator.hasNext();)
                    {
                        GeoPoint geopoint = (GeoPoint)iterator.next();
                        if (j < ageopoint1.length)
                        {
                            ageopoint1[j++] = geopoint;
                        }
                    }

                    if (ageopoint1 != null && ageopoint1.length > 0)
                    {
                        RouteLayer routelayer = new RouteLayer();
                        routelayer.setPoints(ageopoint1);
                        routelayer.setAnimated(true);
                        map.mapState.setRoute(routelayer);
                    }
                    // Clearing active makes the route a one-off: addPoint and sendRequest do
                    // nothing until setFilters turns it on again.
                    active = false;
                    return;
                }
            }
        }
    }

    public void setButton(LiveMapButton livemapbutton)
    {
        button = livemapbutton;
    }

    /**
     * Turns the filter on only when the object passed is non-null and the live map config allows
     * that kind of filter. Otherwise both filters are dropped.
     */
    public void setFilters(Connection2 connection2, Journey journey1)
    {
        boolean flag;
        flag = false;
        boolean flag1;
        if (connection2 != null && hasConnectionFilter() || journey1 != null && hasJourneyFilter())
        {
            flag1 = true;
        } else
        {
            flag1 = false;
        }
        active = flag1;
        // Positions and points from the previous filter are dropped in every case.
        synchronized (extraPoints)
        {
            extraPoints.clear();
        }
        points = null;
        Connection2 connection2_1;
        Journey journey2;
        if (flag1)
        {
            connection2_1 = connection2;
        } else
        {
            connection2_1 = null;
        }
        connection = connection2_1;
        if (flag1)
        {
            journey2 = journey1;
        } else
        {
            journey2 = null;
        }
        journey = journey2;
        // The controller is told only when the config supports a filter at all. It gets true only
        // when the live map is enabled and this filter is active.
        if (hasConnectionFilter() || hasJourneyFilter())
        {
            MapController mapcontroller = map;
            boolean flag2 = flag;
            if (isFilterEnabled())
            {
                flag2 = flag;
                if (flag1)
                {
                    flag2 = true;
                }
            }
            mapcontroller.setFilterActive(flag2);
        }
        if (button != null)
        {
            button.refresh();
        }
    }

    public boolean hasConnectionFilter()
    {
        return map.mapState.getMapData().getLiveMap() != null && map.mapState.getMapData().getLiveMap().getConnectionFilter();
    }

    public boolean hasJourneyFilter()
    {
        return map.mapState.getMapData().getLiveMap() != null && map.mapState.getMapData().getLiveMap().getJourneyFilter();
    }

    private boolean isFilterEnabled()
    {
        return map.mapState.getMapData().getLiveMap() != null && map.mapState.getMapData().getLiveMap().isEnabled();
    }

    /**
     * True while either a connection or a journey filter is set.
     */
    public boolean isReady()
    {
        return hasConnection() || journey != null;
    }

    public boolean hasConnection()
    {
        return connection != null;
    }

    /**
     * Both values are always written, so null clears a filter from earlier params.
     */
    public void applyFilters(TrainSearchParams trainsearchparams)
    {
        trainsearchparams.setJourney(journey);
        trainsearchparams.setProfile(connection);
    }
}
