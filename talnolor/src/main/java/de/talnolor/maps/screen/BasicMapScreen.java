/*
 * Hosts one map view inside a fragment and keeps the overlays, selected location, location marker,
 * flyout, padding and camera state itself, so settings made before the view exists are applied
 * when prepareMap creates it. Overlays sit in a list that is mirrored onto the map whenever one
 * exists. The zoom helpers gather overlay points and move the camera, and updateMapState stores
 * zoom and centre and tells the map event observers. The mode's config decides whether a layer
 * loader observes the map, and in the "livemap" mode a live map controller is started on resume
 * and stopped on pause.
 */
package de.talnolor.maps.screen;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Connection2;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.data.Location2;
import de.talnolor.data.PlaceProvider;
import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.geo.LocationFix;
import de.talnolor.input.location.AddressPickCallback;
import de.talnolor.maps.MapModel;
import de.talnolor.maps.events.LocationSelectEvent;
import de.talnolor.maps.events.MapChangedEvent;
import de.talnolor.maps.flyout.Flyout;
import de.talnolor.maps.layer.MapState;
import de.talnolor.maps.layer.RouteLayer;
import de.talnolor.maps.listener.MapEventAdapter;
import de.talnolor.maps.listener.MapEventObserver;
import de.talnolor.maps.livemap.MapController;
import de.talnolor.maps.model.MapOverlay;
import de.talnolor.maps.model.OverlayGroup;
import de.talnolor.maps.overlay.Marker2;
import de.talnolor.maps.overlay.Overlay;
import de.talnolor.maps.overlays.ConnectionOverlay;
import de.talnolor.maps.overlays.LocationOverlay;
import de.talnolor.maps.overlays.MapConfig;
import de.talnolor.maps.overlays.MapData;
import de.talnolor.maps.overlays.MapRequest;
import de.talnolor.maps.overlays.RouteOverlay;
import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.maps.view.MapView;
import de.talnolor.utils.ItemCallback;
import de.talnolor.utils.ObserverList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The map screen: a {@link MapView} with the overlays, markers and flyout that the other screens
 * put on it. One screen is made per map stack ("mobilitymap", "livemap", "trafficnews", "picker"
 * ...) or as the map beside a planner screen.
 */
public class BasicMapScreen extends TalnolorFragment implements MapState {

    /**
     * Kept as passed in; only the config replaces a null mode with "default", so this field may
     * still be null.
     */
    final String mapMode;
    final TalnolorFragment parentScreen;
    final MapConfig mapConfig;
    private final MapData mapData;
    MapView map;
    View rootView;
    View headerView;
    ModeBar modeBar;
    MapListView listView;
    final ListData listData = new ListData();
    AdapterView.OnItemClickListener listItemListener;
    Flyout flyout;
    View.OnClickListener flyoutListener = new DeparturesClickListener(this);
    final List<OverlayGroup> overlayGroups = new ArrayList<>();
    final LocationMarkers locationMarkers = new LocationMarkers();
    final EventObservers mapEventObservers = new EventObservers();
    final TaskScheduler taskScheduler = new TaskScheduler();
    ActionHandler actionHandler = new ActionHandler();
    private final SelectionManager selectionManager = new SelectionManager();
    /**
     * Kept in the order added; prepareMap puts every overlay listed here onto a newly created map.
     */
    private final List<MapOverlay> overlays = new ArrayList<>();
    /**
     * Maps each location given to addMarker to the overlay made for it, so removeMarker can take
     * that overlay off. A second addMarker for an equal location replaces the entry, so
     * removeMarker then reaches only the newest overlay.
     */
    private final Map<Location2, LocationOverlay> markerOverlays = new HashMap<>();
    private final List<DialogButton> actions = new ArrayList<>();
    private FrameLayout mapContainer;
    private LinearLayout flyoutContainer;
    private Location2 selectedLocation;
    private AddressPickCallback mapReadyCallback;
    /**
     * Codes handed to the pick callback, indexed by field: 0 start, 1 target, 2 via.
     */
    private final int[] pickCodes = new int[3];
    private MapEventObserver mapClickListener;
    private View.OnClickListener openListener;
    private boolean standalone = true;
    private boolean showControls = true;
    private boolean mapEnabled = true;
    /**
     * Left, top, right, bottom. They are applied to the map when it is created and on every
     * setMapPadding.
     */
    private final int[] padding = new int[4];
    /**
     * Camera kept for a map not yet created. A null centre means no camera was stored, and the
     * zoom starts at 10.
     */
    private GeoPoint center;
    private float zoom = 10;
    private MapController liveMap;

    public BasicMapScreen(String mode, AppEnvironment env, TalnolorFragment parent) {
        super(env);
        this.mapMode = mode;
        this.parentScreen = parent;
        // A null environment gives a null context, so MapConfig loads nothing and every feature
        // that depends on the config stays off.
        this.mapConfig = new MapConfig(env != null ? env.getContext() : null, mode);
        this.mapData = new MapData(mapConfig);
        // The layer loader observes map events only when the mode's config has a mobility map
        // section.
        if (mapConfig.getMap() != null && mapConfig.getMap().getMobilitymap() != null) {
            addMapEventObserver(new LayerLoader(this));
        }
    }

    public BasicMapScreen(AppEnvironment env, TalnolorFragment parent) {
        this("default", env, parent);
    }

    public String getMapMode() {
        return mapMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built once and kept. A later call detaches the kept root from its old
        // parent, because a view can have only one parent and the container adds it again.
        if (rootView == null) {
            Context context = inflater.getContext();
            RelativeLayout root = new RelativeLayout(context);
            mapContainer = new FrameLayout(context);
            mapContainer.setId(View.generateViewId());
            root.addView(mapContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            flyoutContainer = new LinearLayout(context);
            flyoutContainer.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            root.addView(flyoutContainer, lp);
            rootView = root;
            // The order matters: the map container must exist before setMainView can place the map
            // view, and the flyout container must exist before showFlyout can fill it with a
            // flyout set earlier.
            prepareMap();
            setMainView(map.getView());
            showFlyout(flyout);
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * Creates the map view, if there is none yet, and puts the screen's overlays on it.
     */
    public void prepareMap() {
        // Runs only once a context is available and no map exists yet, so further calls through
        // prepare and initialize do nothing.
        if (map == null && talnolorContext != null && talnolorContext.getContext() != null) {
            map = new MapView(talnolorContext.getContext());
            map.setEventObserver(new MapEventListener(this));
            if (openListener != null) {
                map.setOnClickListener(openListener);
            }
            map.setMapEnabled(mapEnabled);
            map.setMapPadding(padding[0], padding[1], padding[2], padding[3]);
            LocationFix fix = talnolorContext.getLocationSource().getCurrentFix();
            BoundingBox box = mapConfig.getBoundingBox();
            // a new map opens on the current position, else on the network
            if (center != null) {
                // A centre stored earlier, by updateMapState or applyState, comes before the
                // position fix, which is shown at zoom 14. The bounding box corners are the last
                // fallback; with none of the three, the map keeps its own camera.
                map.setCamera(center, zoom);
            } else if (fix != null) {
                map.setCamera(fix.getPosition(), 14);
            } else if (box != null) {
                map.zoomTo(Arrays.asList(new GeoPoint(box.getMinLatitude(), box.getMinLongitude()),
                        new GeoPoint(box.getMaxLatitude(), box.getMaxLongitude())));
            }
            // Overlays added before the map existed are put on it now, in the order they were
            // added.
            for (MapOverlay overlay : overlays) {
                map.addOverlay(overlay);
            }
        }
    }

    public void prepare() {
        prepareMap();
    }

    public void initialize() {
        prepareMap();
    }

    /**
     * Replaces whatever the container showed. The view is first detached from any other parent,
     * since adding a view that still has one throws.
     */
    void setMainView(View view) {
        if (mapContainer == null || view == null) {
            return;
        }
        mapContainer.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mapContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Stores the camera. When a map exists, it also sends observers a MapChangedTask carrying the
     * map's visible corners; only MapEventAdapter observers react to it. Without a map the values
     * are only stored, for prepareMap.
     */
    void updateMapState(float zoomLevel, GeoPoint center) {
        this.zoom = zoomLevel;
        this.center = center;
        if (map != null) {
            mapEventObservers.notifyObservers(new MapChangedTask(new MapChangedEvent(map.getVisibleCorners(), zoomLevel)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // the live map runs while its screen is shown
        if ("livemap".equals(mapMode) && talnolorContext != null) {
            // The controller is created once and reused across resumes; its start and stop are
            // paired with onResume and onPause.
            if (liveMap == null) {
                liveMap = new MapController(talnolorContext, this);
            }
            liveMap.start();
        }
    }

    @Override
    public void onPause() {
        if (liveMap != null) {
            liveMap.stop();
        }
        super.onPause();
    }

    public MapController getLiveMap() {
        return liveMap;
    }

    public MapConfig getMapConfig() {
        return mapConfig;
    }

    public MapView getMap() {
        return map;
    }

    public MapData getMapData() {
        return mapData;
    }

    public SelectionManager getSelectionManager() {
        return selectionManager;
    }

    /**
     * Reads the current camera from the map when one exists, and the stored values otherwise.
     */
    public State getState() {
        return new State(map != null ? map.getMapCenter() : center, map != null ? map.getZoom() : zoom);
    }

    public void applyState(State state) {
        // A null state is ignored. A state without a centre stores its zoom, clears the stored
        // centre and does not move the camera.
        if (state != null) {
            updateMapState(state.zoom, state.center);
            if (map != null && state.center != null) {
                map.setCamera(state.center, state.zoom);
            }
        }
    }

    // overlays

    public synchronized void addOverlay(MapOverlay overlay) {
        // Null and duplicates (by equals) are ignored. This method is synchronized together with
        // removeOverlay and containsOverlay, so these three calls change or read the list one at a
        // time.
        if (overlay != null && !overlays.contains(overlay)) {
            overlays.add(overlay);
            if (map != null) {
                map.addOverlay(overlay);
            }
        }
    }

    public void addOverlay(MapOverlay overlay, boolean focus) {
        addOverlay(overlay);
        if (focus) {
            focusOverlay(overlay);
        }
    }

    public void showOverlay(MapOverlay overlay, boolean focus) {
        // The flag is set before adding, so an overlay already in the list becomes visible again
        // even though addOverlay then skips it.
        overlay.setOverlayVisible(true);
        addOverlay(overlay, focus);
    }

    public synchronized boolean removeOverlay(MapOverlay overlay) {
        // Removes from the map first, then from the list; the result only tells whether the list
        // held the overlay.
        if (map != null) {
            map.removeOverlay(overlay);
        }
        return overlays.remove(overlay);
    }

    public synchronized boolean containsOverlay(MapOverlay overlay) {
        return overlays.contains(overlay);
    }

    public void focusOverlay(MapOverlay overlay) {
        if (overlay != null) {
            // Zooms to this overlay's points alone, whether it is visible or not. An overlay
            // without points leaves the camera as it is.
            zoomToPoints(overlay.getPoints());
        }
    }

    /**
     * Adds the layer. A route layer that carries a zoom (a live map camera request) brings the map
     * to its point at that zoom; an animated one then tells its listener that the move ended.
     */
    public void addLayer(MapOverlay layer) {
        // The layer's zoom-to-fit flag decides whether the map first fits its points.
        addOverlay(layer, layer.isZoomToFit());
        // Applies only to route layers with a zoom of 0 or more and at least one point. The first
        // point becomes the centre: zoom 15 puts that point in the middle at zoom 15. The camera
        // is set at once, so for an animated layer the end is reported right away.
        if (layer instanceof RouteLayer && ((RouteLayer) layer).getZoom() >= 0 && !layer.getPoints().isEmpty()) {
            RouteLayer route = (RouteLayer) layer;
            updateMapState(route.getZoom(), route.getPoints().get(0));
            if (map != null) {
                map.setCamera(route.getPoints().get(0), route.getZoom());
            }
            if (route.isAnimated() && route.getAnimationListener() != null) {
                route.getAnimationListener().onAnimationEnd();
            }
        }
    }

    public void showLayer(RouteLayer layer) {
        // The route layer's own visible flag is set; it is then added, and fitted if its
        // zoom-to-fit flag says so.
        layer.setVisible(true);
        addOverlay(layer, layer.isZoomToFit());
    }

    public void removeLayer(MapOverlay layer) {
        removeOverlay(layer);
    }

    public void setRoute(RouteLayer layer) {
        // Always fits the map to the route, whatever the route's own zoom-to-fit flag says.
        addOverlay(layer, true);
    }

    /**
     * Does the same as addConnection but returns the base type.
     */
    public Overlay addConnectionOverlay(Connection2 connection) {
        ConnectionOverlay overlay = new ConnectionOverlay(connection);
        addOverlay(overlay);
        return overlay;
    }

    public ConnectionOverlay addConnection(Connection2 connection) {
        ConnectionOverlay overlay = new ConnectionOverlay(connection);
        addOverlay(overlay);
        return overlay;
    }

    public ConnectionOverlay showConnection(Connection2 connection) {
        ConnectionOverlay overlay = addConnection(connection);
        focusOverlay(overlay);
        return overlay;
    }

    public RouteOverlay addRouteOverlay(Journey journey, boolean focus) {
        RouteOverlay overlay = new RouteOverlay(journey);
        addOverlay(overlay, focus);
        return overlay;
    }

    public RouteOverlay createOverlay(Journey journey) {
        return addRouteOverlay(journey, true);
    }

    public RouteOverlay updateRouteOverlay(RouteOverlay overlay) {
        // Re-adds the overlay only if the map held it, so the map takes it in again with its
        // current points. The screen's list is left unchanged.
        if (overlay != null && map != null && map.removeOverlay(overlay)) {
            map.addOverlay(overlay);
        }
        return overlay;
    }

    public void removeRouteOverlay(RouteOverlay overlay) {
        removeOverlay(overlay);
    }

    public LocationOverlay createLocationOverlay(Location2 location) {
        LocationOverlay overlay = new LocationOverlay(location);
        addOverlay(overlay);
        return overlay;
    }

    public LocationOverlay createLocationLayer(Location2 location) {
        return createLocationOverlay(location);
    }

    public LocationOverlay createItemOverlay(List<? extends Location2> locations) {
        // Null entries are skipped by addLocation, and the overlay is added even when it ends up
        // empty.
        LocationOverlay overlay = new LocationOverlay();
        for (Location2 location : locations) {
            overlay.addLocation(location);
        }
        addOverlay(overlay);
        return overlay;
    }

    public void addLocation(Location2 location) {
        locationMarkers.addLocationMarker(location);
    }

    public void removeLocation(Location2 location) {
        locationMarkers.remove(location);
    }

    public void showLocation(Location2 location, boolean select) {
        // Selecting goes through selectLocation and its observers; otherwise the location joins
        // the location marker. Either way the camera then centres on it.
        if (select) {
            selectLocation(location, true);
        } else {
            addLocation(location);
        }
        setCenterLocation(location);
    }

    public void setCenterLocation(Location2 location) {
        if (location != null && location.getGeoPoint() != null) {
            // Zooms in to at least 14 but never out: zoom 10 becomes 14, and 16 stays 16.
            // updateMapState stores the new zoom before the camera reads it.
            updateMapState(Math.max(zoom, 14), location.getGeoPoint());
            if (map != null) {
                map.setCamera(location.getGeoPoint(), zoom);
            }
        }
    }

    public void selectLocation(Location2 location) {
        selectLocation(location, false);
    }

    /**
     * Selects the location: it gets the location marker, the observers are told, and, if
     * wanted, the camera moves to it.
     */
    public void selectLocation(Location2 location, boolean center) {
        if (location == null) {
            return;
        }
        // Selecting a different location first unselects the old one, which removes the location
        // marker and the flyout. Selecting the same location again only notifies the observers
        // once more.
        if (selectedLocation != null && !selectedLocation.equals(location)) {
            unselectLocation(selectedLocation);
        }
        selectedLocation = location;
        // Notifies through a new MapEventListener bound to this screen.
        new MapEventListener(this).onLocationSelected(new LocationSelectEvent(location));
        if (center) {
            setCenterLocation(location);
        }
    }

    public void unselectLocation(Location2 location) {
        // Only the currently selected location can be unselected; any other value, null included,
        // does nothing.
        if (location != null && location.equals(selectedLocation)) {
            selectedLocation = null;
            locationMarkers.removeLocationMarker();
            showFlyout((Flyout) null);
            new MapEventListener(this).onLocationDeselected(new LocationSelectEvent(location));
        }
    }

    public Location2 getSelectedLocation() {
        return selectedLocation;
    }

    /**
     * Selects the location, or, for null, takes the current selection away.
     */
    public void setSelectedLocation(Location2 location) {
        // Null with nothing selected does nothing, since unselectLocation ignores null.
        if (location == null) {
            unselectLocation(selectedLocation);
        } else {
            selectLocation(location);
        }
    }

    /**
     * Marks the model's location with the model's icon.
     */
    @Override
    public Marker2 addMarker(MapModel model) {
        // Each call makes its own overlay for one location, apart from the location marker kept by
        // locationMarkers.
        LocationOverlay overlay = new LocationOverlay(model.getLocation());
        addOverlay(overlay);
        markerOverlays.put(model.getLocation(), overlay);
        return new LocationMarker(overlay, model.getLocation());
    }

    @Override
    public void removeMarker(Location2 location) {
        // An unknown location does nothing.
        LocationOverlay overlay = markerOverlays.remove(location);
        if (overlay != null) {
            removeOverlay(overlay);
        }
    }

    public MapRequest showPlaces(PlaceProvider provider) {
        MapRequest request = new MapRequest(provider);
        addOverlay(request);
        return request;
    }

    public void removeRequest(MapRequest request) {
        removeOverlay(request);
    }

    public void zoomTo(MapRequest request) {
        focusOverlay(request);
    }

    public void zoomToAll() {
        // Collects the points of visible overlays only, so hidden ones do not widen the view. With
        // no points at all, the camera stays.
        List<GeoPoint> all = new ArrayList<>();
        for (MapOverlay overlay : overlays) {
            if (overlay.isVisible()) {
                all.addAll(overlay.getPoints());
            }
        }
        zoomToPoints(all);
    }

    private void zoomToPoints(List<GeoPoint> points) {
        if (points == null || points.isEmpty()) {
            return;
        }
        // With a map, the map fits the points, and the camera that results is stored and
        // announced. Without one, only the first point is stored as the centre at the current
        // zoom, for prepareMap.
        if (map != null) {
            map.zoomTo(points);
            updateMapState(map.getZoom(), map.getMapCenter());
        } else {
            updateMapState(zoom, points.get(0));
        }
    }

    // flyout

    public void showFlyout(Flyout newFlyout) {
        // When flyouts are not allowed, a new flyout counts as null, so only the current one is
        // hidden.
        if (newFlyout != null && !isFlyoutAllowed()) {
            newFlyout = null;
        }
        // The old flyout hears that it is hidden only when a different one replaces it. Showing
        // the same flyout again skips this but still rebuilds the views.
        if (flyout != null && flyout != newFlyout) {
            flyout.onVisibilityChanged(false);
        }
        flyout = newFlyout;
        // Before onCreateView the container is null, so only the field is set; onCreateView shows
        // the flyout later.
        if (flyoutContainer != null) {
            flyoutContainer.removeAllViews();
            if (newFlyout != null) {
                addFlyoutView(newFlyout.getHeaderView());
                addFlyoutView(newFlyout.getContentView());
                addFlyoutView(newFlyout.getButtonBarView());
                // The header gets the expand listener only when there is content to expand.
                if (newFlyout.getContentView() != null) {
                    newFlyout.getHeaderView().setOnClickListener(new FlyoutExpandClickListener(newFlyout));
                }
            }
        }
        if (newFlyout != null) {
            newFlyout.onVisibilityChanged(true);
        }
    }

    private void addFlyoutView(View view) {
        if (view != null) {
            // Detaches the view from any earlier parent first, since addView throws for a view
            // that still has one.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            flyoutContainer.addView(view);
        }
    }

    boolean isFlyoutAllowed() {
        return true;
    }

    public void setFlyout(Flyout flyout) {
        showFlyout(flyout);
    }

    public Flyout getFlyout() {
        return flyout;
    }

    // actions, listeners and settings

    public void addAction(DialogButton action) {
        // Duplicates by equals are ignored, so each menu item is added once.
        if (!actions.contains(action)) {
            actions.add(action);
            addMenuItem(action);
        }
    }

    public void removeAction(DialogButton action) {
        if (actions.remove(action)) {
            removeMenuItem(action);
        }
    }

    public void addMapEventObserver(MapEventObserver observer) {
        mapEventObservers.add(observer);
    }

    public void removeMapEventObserver(MapEventObserver observer) {
        mapEventObservers.remove(observer);
    }

    public void setMapClickListener(MapEventObserver listener) {
        // Only one click listener is registered at a time. The previous one is removed from the
        // observers first, and null just removes it.
        if (mapClickListener != null) {
            mapEventObservers.remove(mapClickListener);
        }
        mapClickListener = listener;
        if (listener != null) {
            mapEventObservers.add(listener);
        }
    }

    /**
     * Sets the callback that receives a location picked on the map, with the code of the request
     * field it is picked for: start, target or via. Null takes the picking away.
     */
    public void setMapReadyCallback(AddressPickCallback callback, int startCode, int targetCode, int viaCode) {
        this.mapReadyCallback = callback;
        this.pickCodes[0] = startCode;
        this.pickCodes[1] = targetCode;
        this.pickCodes[2] = viaCode;
    }

    public boolean hasPickCallback() {
        return mapReadyCallback != null;
    }

    /**
     * Hands the location to the pick callback as start (0), target (1) or via (2).
     */
    public void pickLocation(Location2 location, int field) {
        // Ignored without a callback or a location, or when field is outside 0..2; field 1 hands
        // over the target code.
        if (mapReadyCallback != null && location != null && field >= 0 && field < pickCodes.length) {
            mapReadyCallback.onLocationPicked(location, pickCodes[field]);
        }
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.flyoutListener = listener;
    }

    /**
     * Sets what a tap on the map does besides the map's own handling, e.g. open a preview map in
     * full.
     */
    public void setListener(View.OnClickListener listener) {
        this.openListener = listener;
        // Also stored, so prepareMap sets it on a map created later.
        if (map != null) {
            map.setOnClickListener(listener);
        }
    }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    public boolean isStandalone() {
        return standalone;
    }

    public void setShowControls(boolean showControls) {
        this.showControls = showControls;
    }

    public boolean isShowControls() {
        return showControls;
    }

    public void setMapEnabled(boolean enabled) {
        this.mapEnabled = enabled;
        if (map != null) {
            map.setMapEnabled(enabled);
        }
    }

    public boolean isMapEnabled() {
        return mapEnabled;
    }

    public void setMapPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        if (map != null) {
            map.setMapPadding(left, top, right, bottom);
        }
    }

    public int getMapPadding() {
        // Returns only the left padding; getPadding gives all four.
        return padding[0];
    }

    int[] getPadding() {
        // Returns a copy, so callers cannot change the stored padding.
        return padding.clone();
    }

    public void showMessage(int messageId) {
        showStatusMessage(messageId);
    }

    public void showNotification(int messageId) {
        showStatusMessage(messageId);
    }

    /**
     * Shows the message as a toast; the live map's threads call it too, so it runs on the main thread.
     */
    public void showStatusMessage(final int messageId) {
        // The context is read outside the posted task; without a context nothing is shown.
        final Context context = talnolorContext != null ? talnolorContext.getContext() : null;
        if (context != null) {
            // Posting to the main looper keeps the Toast on the UI thread even when a worker
            // thread calls this.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The map draws no map data of its own, so it has no licence text to show.
     */
    public static String getLicenseText(Context context) {
        return "";
    }

    /** The marker of one location in the screen's location overlay. */
    class LocationMarker implements Marker2 {
        /**
         * When the marker comes from locationMarkers, this overlay is shared with the other
         * locations in it, so hiding one marker hides them all.
         */
        private final LocationOverlay overlay;
        private Location2 location;

        LocationMarker(LocationOverlay overlay, Location2 location) {
            this.overlay = overlay;
            this.location = location;
        }

        @Override
        public void setVisible(boolean visible) {
            overlay.setOverlayVisible(visible);
            invalidate();
        }

        @Override
        public void setIcon(android.graphics.Bitmap icon) {
        }

        @Override
        public void setLocation(GeoPoint point) {
            // The location object itself is moved. It is taken out of the overlay, its coordinates
            // are updated from the point, and it is added back so that its new geo point is drawn.
            overlay.removeLocation(location);
            location.setLatitude(point.getLatitudeE6());
            location.setLongitude(point.getLongitudeE6());
            overlay.addLocation(location);
            invalidate();
        }

        @Override
        public void setRotation(float rotation) {
        }

        @Override
        public void setEnabled(boolean enabled) {
            // Enabling maps onto the overlay's visibility, without asking the map to redraw.
            overlay.setOverlayVisible(enabled);
        }

        @Override
        public void invalidate() {
            if (map != null) {
                map.invalidate();
            }
        }

        @Override
        public void setSelected(boolean selected, Context context) {
            // Selecting goes through select, which clears the others in exclusive mode;
            // deselecting removes the location from the selection list directly.
            if (selected) {
                selectionManager.select(location);
            } else {
                selectionManager.selection.remove(location);
            }
        }

        @Override
        public void setFlagged(boolean flagged) {
        }

        @Override
        public de.talnolor.maps.MapModel getMapModel() {
            return null;
        }

        @Override
        public de.talnolor.maps.MapSymbol getOverlay() {
            return null;
        }
    }

    /** Camera state of a map screen, to move another map screen to the same place. */
    public static class State {
        /**
         * Read by applyState. The centre may be null when no camera was known.
         */
        final GeoPoint center;
        final float zoom;

        State(GeoPoint center, float zoom) {
            this.center = center;
            this.zoom = zoom;
        }
    }

    /** Which markers are selected on the map, and whether one selection excludes the others. */
    public static class SelectionManager {
        private boolean exclusive;
        private final List<Object> selection = new ArrayList<>();

        public boolean isExclusive() {
            return exclusive;
        }

        public void setExclusive(boolean exclusive) {
            this.exclusive = exclusive;
        }

        public void select(Object item) {
            // In exclusive mode any earlier selection is dropped before adding, and an item equal
            // to one already selected is never added twice.
            if (exclusive) {
                selection.clear();
            }
            if (!selection.contains(item)) {
                selection.add(item);
            }
        }

        public boolean isSelected(Object item) {
            return selection.contains(item);
        }

        public void clearSelection() {
            selection.clear();
        }
    }

    /** Tells the observers that take map changes (the live map) that the visible map changed. */
    static class MapChangedTask implements ItemCallback<MapEventObserver> {
        final MapChangedEvent event;

        MapChangedTask(MapChangedEvent event) {
            this.event = event;
        }

        @Override
        public void accept(MapEventObserver observer) {
            // Observers other than MapEventAdapter are skipped, so plain observers do not get map
            // changes.
            if (observer instanceof MapEventAdapter) {
                ((MapEventAdapter) observer).onMapChanged(event);
            }
        }
    }

    /** The observers of the map's events. */
    static class EventObservers extends ObserverList<MapEventObserver> {
        void notifyObservers(ItemCallback<MapEventObserver> task) {
            forEach(task);
        }
    }

    /** Runs tasks of the map later on the main thread. */
    static class TaskScheduler {
        private final Handler handler = new Handler(Looper.getMainLooper());

        /**
         * The delay is in milliseconds, as Handler.postDelayed takes it, and the task runs on the
         * main thread.
         */
        void postDelayed(int delay, Runnable task) {
            handler.postDelayed(task, delay);
        }
    }

    /** Handles a menu action the map screen itself does not know. */
    static class ActionHandler {
        boolean handleAction(DialogButton button) {
            // Reports every action as not handled.
            return false;
        }
    }

    /** The bar that switches between the map and the list of its items. */
    static class ModeBar extends TextView {
        private String mode = "MAP";

        ModeBar(Context context) {
            super(context);
        }

        void setMode(String mode) {
            this.mode = mode;
            setText(mode);
        }

        String getMode() {
            return mode;
        }
    }

    /** The items shown when the map is switched to its list. */
    static class ListData {
        private final List<Location2> entries = new ArrayList<>();

        List<Location2> getEntries() {
            return entries;
        }
    }

    /**
     * The location marker of the screen: the selected (or alternate) location, drawn as a
     * location overlay.
     */
    class LocationMarkers {
        private LocationOverlay marker;

        Marker2 addLocationMarker(Location2 location) {
            // Adds to the single shared overlay and keeps the earlier locations;
            // addForcedLocationMarker drops the whole overlay first.
            return add(location);
        }

        Marker2 addForcedLocationMarker(Location2 location) {
            removeLocationMarker();
            return add(location);
        }

        Marker2 addAlternateLocationMarker(Location2 location) {
            return add(location);
        }

        private Marker2 add(Location2 location) {
            if (location == null) {
                return null;
            }
            // The overlay is created on first use and added to the screen's overlays.
            if (marker == null) {
                marker = new LocationOverlay();
                addOverlay(marker);
            }
            marker.addLocation(location);
            // Every added location is also listed for the list mode. The entry is added even when
            // the overlay already held the location, so the list can hold it twice.
            listData.getEntries().add(location);
            return new LocationMarker(marker, location);
        }

        void remove(Location2 location) {
            // Does nothing before a marker exists. For the list data, only the first equal entry
            // is removed.
            if (marker != null) {
                marker.removeLocation(location);
                listData.getEntries().remove(location);
            }
        }

        boolean removeLocationMarker() {
            // Returns false when no marker exists. Otherwise the whole overlay is taken off, all
            // its locations leave the list data, and the reference is dropped, so the next add
            // starts a new overlay.
            if (marker == null) {
                return false;
            }
            removeOverlay(marker);
            listData.getEntries().removeAll(marker.getLocations());
            marker = null;
            return true;
        }
    }
}
