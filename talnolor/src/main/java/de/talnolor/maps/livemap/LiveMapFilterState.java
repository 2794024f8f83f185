/*
 * Holds an optional connection or journey filter for the live map. While the filter is active, it
 * gathers the route points and the positions of fetched trains to draw one animated route layer.
 * setFilters resets all of this state and decides whether the filter is active. setPoints and
 * addPoint feed points in, and sendRequest draws the route once, then turns the filter inactive
 * until setFilters runs again. applyFilters copies the kept connection and journey into each
 * TrainSearchParams.
 */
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

class LiveMapFilterState
{

    final MapController map;
    /**
     * Volatile because addPoint and sendRequest read it on the fetcher thread.
     */
    private volatile boolean active;
    private Connection2 connection;
    private Journey journey;
    private GeoPoint points[];
    /**
     * Train positions from addPoint. Every access synchronizes on the list itself, since the
     * fetcher thread adds to it.
     */
    private List extraPoints;
    private LiveMapButton button;

    LiveMapFilterState(MapController map)
    {
        this.map = map;
        extraPoints = new LinkedList();
    }

    public void setPoints(GeoPoint routePoints[])
    {
        // Ignored unless a connection or journey is kept; the points also stay null after
        // setFilters until a filter is ready.
        if (isReady())
        {
            points = routePoints;
            sendRequest();
        }
    }

    public void addPoint(Journey2 train, long time)
    {
        if (active && isReady() && train != null)
        {
            GeoPoint position = train.getPosition(time, null, true);
            if (position != null)
            {
                synchronized (extraPoints)
                {
                    extraPoints.add(position);
                }
            }
        }
    }

    public void sendRequest()
    {
        if (active && isReady())
        {
            // Read once into a local, so a concurrent setFilters setting points to null cannot
            // change the array in use.
            GeoPoint routePoints[] = points;
            List list;
            synchronized (extraPoints)
            {
                list = new LinkedList(extraPoints);
            }
            if (routePoints != null && routePoints.length >= 2)
            {
                if (list != null && list.size() > 0)
                {
                    // Route points come first, then train positions. For example, 2 route points
                    // and 3 positions give an array of 5.
                    GeoPoint allPoints[] = new GeoPoint[routePoints.length + list.size()];
                    for (int j = 0; j < routePoints.length; j++)
                    {
                        allPoints[j] = routePoints[j];
                    }

                    int j = routePoints.length;
                    for (Iterator iterator = list.iterator(); iterator.hasNext();)
                    {
                        GeoPoint position = (GeoPoint)iterator.next();
                        if (j < allPoints.length)
                        {
                            allPoints[j++] = position;
                        }
                    }

                    if (allPoints != null && allPoints.length > 0)
                    {
                        RouteLayer routeLayer = new RouteLayer();
                        routeLayer.setPoints(allPoints);
                        routeLayer.setAnimated(true);
                        map.mapState.setRoute(routeLayer);
                    }
                    // One-shot: after drawing, later addPoint and sendRequest calls do nothing
                    // until setFilters. Without any collected positions the filter stays active
                    // and tries again on the next call.
                    active = false;
                    return;
                }
            }
        }
    }

    public void setButton(LiveMapButton button)
    {
        this.button = button;
    }

    public void setFilters(Connection2 filterConnection, Journey filterJourney)
    {
        boolean enabled;
        // A filter counts only when the live map configuration allows that kind. For example, a
        // connection given while the connection filter is off, with no allowed journey, disables
        // the filter and clears both values.
        if (filterConnection != null && hasConnectionFilter() || filterJourney != null && hasJourneyFilter())
        {
            enabled = true;
        } else
        {
            enabled = false;
        }
        active = enabled;
        synchronized (extraPoints)
        {
            extraPoints.clear();
        }
        points = null;
        Connection2 newConnection;
        Journey newJourney;
        if (enabled)
        {
            newConnection = filterConnection;
        } else
        {
            newConnection = null;
        }
        connection = newConnection;
        if (enabled)
        {
            newJourney = filterJourney;
        } else
        {
            newJourney = null;
        }
        journey = newJourney;
        // The controller's flag is set only when the configuration supports either kind. It is
        // true only when the live map is enabled and a filter was accepted.
        if (hasConnectionFilter() || hasJourneyFilter())
        {
            boolean filterActive = false;
            if (isFilterEnabled())
            {
                filterActive = false;
                if (enabled)
                {
                    filterActive = true;
                }
            }
            map.setFilterActive(filterActive);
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
     * Ready means setFilters kept a connection or a journey.
     */
    public boolean isReady()
    {
        return hasConnection() || journey != null;
    }

    public boolean hasConnection()
    {
        return connection != null;
    }

    public void applyFilters(TrainSearchParams params)
    {
        params.setJourney(journey);
        params.setProfile(connection);
    }
}
