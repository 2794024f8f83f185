/*
 * Coordinates the live map of one map screen. The constructor reads the screen's live map products
 * to build the icons, the FilterSettings product masks and the train follower. start registers the
 * click handler as a map event observer and launches a LiveMapFetcher and a MarkerPositionUpdater
 * on their own threads; stop ends both and unregisters the handler. The threads and the
 * main-thread handler share state through volatile fields and a concurrent marker map keyed by
 * journey id or name. Refresher and stop wake the fetcher by calling notifyAll on its monitor.
 */
package de.talnolor.maps.livemap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey2;
import de.talnolor.data.Location2;
import de.talnolor.data.SearchFilter;
import de.talnolor.maps.MapModel;
import de.talnolor.maps.MapSymbol;
import de.talnolor.maps.livemap2.LiveMapIcons;
import de.talnolor.maps.livemap2.TrainFollower;
import de.talnolor.maps.marker.BaseMarker;
import de.talnolor.maps.overlay.Marker2;
import de.talnolor.maps.overlays.LiveMapMode;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.pojo.LiveMapProduct;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.state.layer.MapMarker;
import de.talnolor.maps.view.MapView;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.ProductIcons;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the live map of a map screen: a fetcher thread asks the server for the trains in the
 * visible area every few seconds, an updater thread moves their markers along their runs, and
 * taps on trains open their flyouts.
 */
public class MapController
{

    final AppEnvironment screen;
    final BasicMapScreen mapState;
    final Handler handler = new Handler(Looper.getMainLooper());
    final LiveMapFilterState filterState;
    final FilterSettings filterSettings;
    final LiveMapIcons productIcons;
    final LiveMapLayer mapLayer;
    final LiveMapOverlay mapOverlay;
    final Refresher refresher;
    final TrainFollower markerSelector;
    /**
     * A ConcurrentHashMap, because clearSelection and LiveMapLayer read it while the started
     * threads are running.
     */
    final Map<String, Marker2> markers = new ConcurrentHashMap<>();
    volatile String selectedKey;
    volatile GeoPoint[] routePoints;
    /**
     * null means the current time: createMarker then places trains at a new DateTime.
     */
    volatile DateTime requestTime;
    /**
     * Never below 1 once set through setPlaybackTime, which clamps the speed.
     */
    volatile int refreshFactor = 1;
    volatile float zoom;
    volatile boolean autoRefresh = true;
    volatile boolean hasSelection;
    volatile boolean flyoutShown;
    private volatile boolean active;
    private volatile boolean filterActive;
    private LiveMapFetcher fetcher;
    private MarkerPositionUpdater updater;
    private final LiveMapClickHandler clickHandler;

    public MapController(AppEnvironment screen, BasicMapScreen mapState)
    {
        this.screen = screen;
        this.mapState = mapState;
        LiveMap livemap = mapState.getMapData().getLiveMap();
        List<LiveMapProduct> products = livemap != null ? livemap.getProducts() : Collections.<LiveMapProduct>emptyList();
        this.productIcons = new LiveMapIcons(screen.getContext(), products);
        this.filterSettings = new FilterSettings(products);
        this.filterState = new LiveMapFilterState(this);
        this.mapLayer = new LiveMapLayer();
        this.mapOverlay = new LiveMapOverlay();
        this.refresher = new Refresher();
        this.markerSelector = new TrainFollower(mapState, this);
        this.clickHandler = new LiveMapClickHandler(this);
    }

    /**
     * The key a train's marker is kept under.
     */
    static String keyFor(MapController controller, Journey2 journey)
    {
        // Falls back to the name when the id is null: a journey with no id and the name "Train 12"
        // is kept under "Train 12".
        return journey.getId() != null ? journey.getId() : journey.getName();
    }

    /**
     * Puts a marker on the map, if it is not there yet.
     */
    static void registerMarker(MapController controller, Marker2 marker)
    {
        // Only BaseMarker instances are added, and nothing happens while the screen has no map
        // view.
        if (marker instanceof BaseMarker && controller.mapState.getMap() != null)
        {
            ((BaseMarker) marker).addToMap(controller.screen.getContext(), controller.mapState.getMap());
        }
    }

    /**
     * Starts fetching and moving the trains.
     */
    public synchronized void start()
    {
        // The active flag stops a second start from launching another pair of threads. Being
        // synchronized with stop, the flag and the thread fields change together.
        if (!active)
        {
            active = true;
            mapState.addMapEventObserver(clickHandler);
            fetcher = new LiveMapFetcher(this);
            updater = new MarkerPositionUpdater(this);
            // Each start makes new runnables, so a stopped fetcher or updater is never run again.
            new Thread(fetcher, "LiveMapFetcher").start();
            new Thread(updater, "MarkerPositionUpdater").start();
        }
    }

    /**
     * Stops the threads; the markers stay until the next start replaces them.
     */
    public synchronized void stop()
    {
        active = false;
        mapState.removeMapEventObserver(clickHandler);
        if (fetcher != null)
        {
            fetcher.stop();
            // notifyAll needs the fetcher's monitor to be held. If the fetcher is waiting on
            // itself, it wakes and sees the stop without sitting out its wait.
            synchronized (fetcher)
            {
                fetcher.notifyAll();
            }
        }
        if (updater != null)
        {
            updater.stop();
        }
    }

    public boolean isActive()
    {
        return active;
    }

    public boolean isFilterActive()
    {
        return filterActive;
    }

    void setFilterActive(boolean filterActive)
    {
        this.filterActive = filterActive;
    }

    /**
     * Takes the selection of a train away: its marker is deselected and the follower stops.
     */
    void clearSelection()
    {
        // Takes the key into a local so that the null check and the lookup use one value even if
        // another thread changes selectedKey.
        String key = selectedKey;
        selectedKey = null;
        if (key != null)
        {
            Marker2 marker = markers.get(key);
            if (marker != null)
            {
                marker.setSelected(false, screen.getContext());
            }
        }
        // The follower is reset even when no train was selected.
        markerSelector.reset(null);
    }

    /**
     * The station the trains are filtered by: the location selected on the map, if the live map
     * filters by station and it is a station.
     */
    Location2 getStop()
    {
        LiveMap livemap = mapState.getMapData().getLiveMap();
        Location2 selected = mapState.getSelectedLocation();
        // All four conditions must hold; otherwise the result is null, meaning the trains are not
        // filtered by a station.
        return livemap != null && livemap.getStationFilter() && selected != null && selected.isStation() ? selected : null;
    }

    /**
     * The icon of the trains of a product index.
     */
    Bitmap iconForIndex(int index)
    {
        Context context = screen.getContext();
        int size = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_livemap_diameter);
        // The index becomes a single product bit: index 3 gives 1 << 3 = 8, and a negative index
        // is clamped to 0, giving bit 1.
        return BitmapUtils.scaleDrawable(context, ProductIcons.forProductClass(context, 1 << Math.max(0, index)).getIcon(), size);
    }

    /**
     * The zoom from which the trains of a product index are shown.
     */
    public float getZoomForIndex(int index)
    {
        // Uses the same index-to-bit mapping as iconForIndex, so index 2 asks for bit 4.
        return filterSettings.getMinZoom(1 << Math.max(0, index));
    }

    /**
     * Moves the live map in time: trains are shown at the given time, and the map refreshes the
     * faster, the faster the time runs.
     */
    public void setPlaybackTime(DateTime time, int speed, boolean refresh)
    {
        // Stores a new DateTime built from the argument rather than the caller's object. null
        // returns the trains to the current time.
        requestTime = time != null ? new DateTime(time) : null;
        // A speed of 0 or below becomes 1: speed 4 stays 4, and speed -2 gives 1.
        refreshFactor = Math.max(1, speed);
        if (refresh)
        {
            refresher.refresh();
        }
    }

    /**
     * Which products the live map asks for: the enabled ones, and of those the ones shown at the
     * current zoom.
     */
    class FilterSettings
    {
        private final List<LiveMapProduct> products;
        private SearchFilter filter;
        private LiveMapMode mode;

        FilterSettings(List<LiveMapProduct> products)
        {
            this.products = products;
            LiveMap livemap = mapState.getMapData().getLiveMap();
            // The mode starts from the live map configuration; without a live map it is
            // Deactivated.
            this.mode = livemap != null && livemap.getTrainsWithoutRealtimeActivated() ? LiveMapMode.Activated : LiveMapMode.Deactivated;
        }

        int getAllowedProducts()
        {
            // With no products configured, every product passes: 0xffff sets all 16 low bits.
            if (products.isEmpty())
            {
                return 0xffff;
            }
            int bits = 0;
            // ORs the bits of the enabled products: enabled products with bits 1 and 4 give 5. If
            // none is enabled, the result is 0.
            for (LiveMapProduct product : products)
            {
                if (product.getEnabled())
                {
                    bits |= product.getProdBitsDecimal();
                }
            }
            return bits;
        }

        int getZoomMask(float zoom)
        {
            if (products.isEmpty())
            {
                return 0xffff;
            }
            int bits = 0;
            for (LiveMapProduct product : products)
            {
                // A product counts once the zoom reaches its minimum: a minimum of 10 is included
                // at zoom 10 but not at 9.5.
                if (product.getMinZoomlevel() <= zoom)
                {
                    bits |= product.getProdBitsDecimal();
                }
            }
            return bits;
        }

        float getMinZoom(int productBits)
        {
            for (LiveMapProduct product : products)
            {
                // Returns the minimum zoom of the first product in list order that shares any bit
                // with productBits, and 0 when none does or the list is empty.
                if ((product.getProdBitsDecimal() & productBits) != 0)
                {
                    return product.getMinZoomlevel();
                }
            }
            return 0;
        }

        SearchFilter getFilter()
        {
            return filter;
        }

        void setFilter(SearchFilter filter)
        {
            this.filter = filter;
        }

        LiveMapMode getMode()
        {
            return mode;
        }

        void setMode(LiveMapMode mode)
        {
            this.mode = mode;
        }
    }

    /**
     * The train markers on the map screen.
     */
    class LiveMapLayer implements MapMarker
    {
        Marker2 createMarker(MapSymbol symbol)
        {
            Journey2 journey = symbol.getJourney();
            // Places the marker at the journey's position at requestTime, or at the current time
            // when no time is set.
            long time = (requestTime != null ? requestTime : new DateTime()).getMillis();
            GeoPoint position = journey.getPosition(time, null, true);
            TrainMarker marker = new TrainMarker(screen.getContext(), symbol, this, position);
            registerMarker(MapController.this, marker);
            return marker;
        }

        void removeMarker(Journey2 journey)
        {
            // Looks up the existing marker by keyFor and releases it only if it is a BaseMarker;
            // any other kind, or a missing key, is left as is.
            Marker2 marker = markers.get(keyFor(MapController.this, journey));
            if (marker instanceof BaseMarker)
            {
                ((BaseMarker) marker).release();
            }
        }

        Fragment getFragment()
        {
            return mapState;
        }

        Point projectToScreen(GeoPoint point, Point reuse)
        {
            MapView view = mapState.getMap();
            if (view == null || point == null)
            {
                return null;
            }
            // Converts the point with the map view and rounds to whole pixels, so (12.4, 7.6)
            // gives (12, 8). A given reuse Point is filled in and returned instead of a new one.
            float[] xy = view.toScreen(point);
            Point result = reuse != null ? reuse : new Point();
            result.set(Math.round(xy[0]), Math.round(xy[1]));
            return result;
        }

        @Override
        public void refresh()
        {
            mapOverlay.redraw();
        }
    }

    /**
     * Redraws the map after the markers changed.
     */
    class LiveMapOverlay
    {
        void redraw()
        {
            MapView view = mapState.getMap();
            if (view != null)
            {
                // postInvalidate, unlike invalidate, may be called from a thread other than the
                // main thread.
                view.postInvalidate();
            }
        }
    }

    /**
     * Makes the fetcher ask for the trains again soon.
     */
    class Refresher
    {
        void refresh()
        {
            // Copies the field to a local because start may replace fetcher. Before the first
            // start there is no fetcher, and nothing happens.
            LiveMapFetcher current = fetcher;
            if (current != null)
            {
                current.requestRefresh();
                // After the refresh is requested, notifyAll under the fetcher's monitor wakes it
                // if it is waiting.
                synchronized (current)
                {
                    current.notifyAll();
                }
            }
        }
    }

    /**
     * The marker of a train.
     */
    static class TrainMarker extends BaseMarker
    {
        private final MapSymbol symbol;

        TrainMarker(Context context, MapSymbol symbol, MapMarker layer, GeoPoint position)
        {
            super(context, null, layer, position, symbol.getJourney().getDisplayName(), true);
            this.symbol = symbol;
        }

        @Override
        public MapModel getMapModel()
        {
            // A train marker has no MapModel; getOverlay returns the symbol the marker was made
            // from instead.
            return null;
        }

        @Override
        public MapSymbol getOverlay()
        {
            return symbol;
        }
    }
}
