/*
 * Turns map events into live-map selection changes on the MapController, whose fields it reads and
 * writes directly. A map change stores the route points and zoom and may start a refresh. A tap on
 * a marker is passed to onItemClick, which takes one of three paths: it selects one train and
 * shows its TrainFlyout, it offers a chooser dialog when several trains lie under the finger, or
 * it clears the selection. The selection is kept as the controller's selectedKey, built by
 * MapController.keyFor, which the marker tasks compare against to highlight, keep or show markers.
 */
package de.talnolor.maps.livemap;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.ViewConfiguration;
import android.widget.SimpleAdapter;

import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey2;
import de.talnolor.maps.MapSymbol;
import de.talnolor.maps.events.MapChangedEvent;
import de.talnolor.maps.events.MapDeselectEvent;
import de.talnolor.maps.events.MapItemClickEvent;
import de.talnolor.maps.events.MapItemEvent;
import de.talnolor.maps.flyout.TrainFlyout;
import de.talnolor.maps.listener.MapEventAdapter;
import de.talnolor.maps.marker.BaseMarker;
import de.talnolor.maps.overlay.Marker2;
import de.talnolor.utils.ProductIcons;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class LiveMapClickHandler extends MapEventAdapter
{

    final MapController controller;

    LiveMapClickHandler(MapController mapController)
    {
        controller = mapController;
    }

    @Override
    public void onMapChanged(@NonNull MapChangedEvent event)
    {
        GeoPoint routePoints[] = event.getRoutePoints();
        // Points are taken only when there are at least two, because the fetcher and the position
        // updater read indices 0 and 1 to span their bounding box.
        if (routePoints != null && routePoints.length >= 2)
        {
            controller.filterState.setPoints(routePoints);
            controller.routePoints = routePoints;
        }
        controller.zoom = event.getZoom();
        // The zoom is stored in every case, so the next fetch uses it. A refresh is started only
        // while the controller is active and auto refresh is on.
        if (controller.isActive() && controller.autoRefresh)
        {
            controller.refresher.refresh();
        }
    }

    /**
     * A tap on a train's marker on the map is a click on its journey.
     */
    @Override
    public void onMapItem(@NonNull MapItemEvent event)
    {
        // Items are matched by identity (==). Each matching marker raises its own click with its
        // symbol's journey.
        for (Marker2 marker : controller.markers.values())
        {
            if (marker instanceof BaseMarker && ((BaseMarker)marker).getItem() == event.getItem())
            {
                onItemClick(new MapItemClickEvent(marker.getSymbol().getJourney()));
            }
        }
    }

    @Override
    public void onItemClick(@NonNull MapItemClickEvent event)
    {
        // Returns null for a null journey, a journey without a stop sequence, or a journey that
        // has no marker yet.
        MapSymbol symbol = findMarker(event.getJourney());
        if (controller.mapState.getMapData().getLiveMap() != null && controller.mapState.getMapData().getLiveMap().getMultiTrainClick())
        {
            // An unknown symbol gives an empty list, so that case falls to the branch that clears
            // the flyout and the selection.
            List list = collectNearbyMarkers(symbol);
            if (list.size() == 1)
            {
                MapSymbol chosen = (MapSymbol)list.get(0);
                controller.mapState.setSelectedLocation(null);
                controller.mapState.setFlyout(new TrainFlyout(controller.screen, chosen, controller.mapState, controller.productIcons, controller.markerSelector));
                controller.selectedKey = MapController.keyFor(controller, chosen.getJourney());
            } else
            if (list.size() > 1)
            {
                showTrainChooser(list);
            } else
            {
                controller.mapState.setFlyout(null);
                controller.clearSelection();
            }
        } else
        if (event.getJourney() == null || symbol == null)
        {
            controller.mapState.setFlyout(null);
            controller.clearSelection();
        } else
        {
            controller.mapState.setSelectedLocation(null);
            controller.mapState.setFlyout(new TrainFlyout(controller.screen, symbol, controller.mapState, controller.productIcons, controller.markerSelector));
            controller.selectedKey = MapController.keyFor(controller, event.getJourney());
        }
        // Runs on every branch, so marker drawing follows the new selectedKey.
        controller.mapOverlay.redraw();
    }

    /**
     * Finds the symbol through the marker map, using the same key that the fetcher stores markers
     * under.
     */
    private MapSymbol findMarker(Journey2 journey)
    {
        if (journey != null && journey.getStopSequence() != null)
        {
            Marker2 marker = controller.markers.get(MapController.keyFor(controller, journey));
            if (marker != null)
            {
                return marker.getSymbol();
            }
        }
        return null;
    }

    /**
     * Collects the tapped symbol, followed by every other symbol whose train lies inside a square
     * of the system touch slop around the tapped train's screen point. Positions are taken at the
     * controller's request time, or now. Example: slop 24 and tap point (100,200) give the rect
     * (76,176)-(124,224). A train at (120,210) is added. Trains at (124,210) or (130,210) are not,
     * because Rect.contains excludes the right and bottom edges.
     */
    private List collectNearbyMarkers(MapSymbol tapped)
    {
        List list = new LinkedList();
        if (tapped != null)
        {
            long time = (controller.requestTime != null ? controller.requestTime : new DateTime()).getMillis();
            Iterator iterator = controller.markers.values().iterator();
            // Added before any position check, so the list holds the tapped symbol even when its
            // position or projection is missing.
            list.add(tapped);
            GeoPoint geopoint = tapped.getJourney().getPosition(time, null, true);
            if (geopoint != null)
            {
                Point point = controller.mapLayer.projectToScreen(geopoint, null);
                if (point != null)
                {
                    int touchSlop = ViewConfiguration.get(controller.screen.getContext()).getScaledTouchSlop();
                    Rect rect = new Rect(point.x - touchSlop, point.y - touchSlop, point.x + touchSlop, point.y + touchSlop);
                    while (iterator.hasNext()) 
                    {
                        Marker2 marker = (Marker2)iterator.next();
                        if (marker.getSymbol() != null && marker.getSymbol().getJourney() != null)
                        {
                            MapSymbol other = marker.getSymbol();
                            Journey2 journey = other.getJourney();
                            // The reference comparison leaves out the tapped train itself.
                            if (journey != tapped.getJourney())
                            {
                                GeoPoint otherPosition = journey.getPosition(time, null, true);
                                if (otherPosition != null)
                                {
                                    Point otherPoint = controller.mapLayer.projectToScreen(otherPosition, null);
                                    if (otherPoint != null && rect.contains(otherPoint.x, otherPoint.y))
                                    {
                                        list.add(other);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void onMapDeselect(@NonNull MapDeselectEvent event)
    {
        // Clears the selection and the hasSelection flag, which makes every marker visible again
        // on its next update. The flyout is removed only if one is shown.
        controller.clearSelection();
        controller.hasSelection = false;
        if (controller.flyoutShown)
        {
            controller.mapState.setFlyout(null);
        }
    }

    /**
     * Shows a cancelable dialog with one row per candidate: its product icon and its display name.
     * The rows keep the order of the list, so TrainChooseListener can map the clicked position
     * back to the same symbol.
     */
    private void showTrainChooser(List list)
    {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(controller.screen.getContext());
        LinkedList rows = new LinkedList();
        for (Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            MapSymbol symbol = (MapSymbol)iterator.next();
            Journey2 journey = symbol.getJourney();
            HashMap row = new HashMap();
            // Stored as a string. SimpleAdapter parses a numeric string bound to an ImageView as
            // an image resource id.
            row.put("img", "" + ProductIcons.resolveProduct(controller.screen.getContext(), journey.getProduct()).getIconRes());
            row.put("txt", "" + journey.getDisplayName());
            rows.add(row);
        }

        SimpleAdapter adapter = new SimpleAdapter(controller.screen.getContext(), rows, de.talnolor.android.R.layout.haf_livemap_trainchoose_list_item, new String[] {
            "img", "txt"
        }, new int[] {
            de.talnolor.android.R.id.livemap_trainchoose_list_icon, de.talnolor.android.R.id.livemap_trainchoose_list_text
        });
        builder.setAdapter(adapter, new TrainChooseListener(this, list)).setCancelable(true).create().show();
    }
}
