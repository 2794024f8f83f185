/*
 * Shows a rail line on a map with origin and destination spinners, markers, route polylines and an
 * information bar. onViewCreated binds views, wires the two spinner listeners, asks the presenter
 * for all stops and starts loading the map. The overridden view methods then receive stop lists,
 * shapes and route details and turn them into spinner contents, markers, polylines and info bar
 * text. Picking an origin rebuilds the destination list without it. Picking a destination with an
 * identifier sends three presenter requests for that pair. The map field stays null until
 * onMapReady, so every drawing step checks it, and onMapReady redraws the full route if stops
 * arrived first.
 */
package co.tallato.upexpress.MVP.View.route_map_updated;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.MVP.BaseMvpFragment;
import co.tallato.MasterActivity;
import co.tallato.WebViewFragment;
import co.tallato.gtfs.Shape;
import co.tallato.gtfs.Stop;
import co.tallato.sdk.Api.ApiUtility;
import co.tallato.upexpress.MVP.Presenter.route_map_updated.RouteMapPresenter;
import co.tallato.upexpress.MVP.Presenter.route_map_updated.RouteMapPresenterImpl;
import co.tallato.upexpress.MVP.View.buy_tickets.BuyTicketsScreenImpl;
import co.tallato.upexpress.MVP.View.buy_tickets.BuyTicketsSpinnerAdapter;
import co.tallato.upexpress.MVP.View.buy_tickets.DestinationListener;
import co.tallato.upexpress.MVP.View.buy_tickets.OriginListener;
import co.tallato.upexpress.MainActivity;
import co.tallato.upexpress.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This fragment is the UI implementation of the route map screen.
 */
public class RouteMapViewImpl extends BaseMvpFragment<RouteMapView, RouteMapPresenter> implements RouteMapView, GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationButtonClickListener {
    private static final String TAG = RouteMapViewImpl.class.getSimpleName();
    /**
     * "from" label
     */
    @BindView(R.id.tv_from)
    TextView fromTextView;
    /**
     * "to" label
     */
    @BindView(R.id.tv_to)
    TextView toTextView;
    /**
     * opens more info for the origin station
     */
    @BindView(R.id.iv_origin_info)
    ImageView imageViewOriginInfo;
    /**
     * information bar next arrival time
     */
    @BindView(R.id.tv_next_arrival_time)
    TextView nextArrivalTimeText;
    /**
     * information bar next arrival text
     */
    @BindView(R.id.tv_next_arrival)
    TextView nextArrivalText;
    /**
     * information bar next arrival from text
     */
    @BindView(R.id.tv_next_arrival_from)
    TextView nextArrivalFromText;
    /**
     * information bar next departure time text
     */
    @BindView(R.id.tv_next_departure_time)
    TextView nextDepartureTimeText;
    /**
     * information bar next departure to text
     */
    @BindView(R.id.tv_next_departure_to)
    TextView nextDepartureToText;
    /**
     * information bar next departure text
     */
    @BindView(R.id.tv_next_departure)
    TextView nextDepartureText;
    /**
     * information bar Origin title text
     */
    @BindView(R.id.tv_origin_title)
    TextView originTitleText;
    /**
     * information bar divider line
     */
    @BindView(R.id.divider)
    View dividerView;
    /**
     * buy tickets button
     */
    @BindView(R.id.btn_buy_tickets)
    Button buyTicketsButton;
    /**
     * map view
     */
    @BindView(R.id.mv_route_map)
    MapView mapView;
    /**
     * layout of information bar
     */
    @BindView(R.id.ll_info_bar)
    LinearLayout infoBarlayout;
    /**
     * destination spinner
     */
    @BindView(R.id.spinner_destination)
    Spinner destinationSpinner;
    /**
     * origin spinner
     */
    @BindView(R.id.spinner_origin)
    Spinner originSpinner;
    /**
     * last item selected in the destination spinner
     */
    private Stop stop;
    /**
     * origin station object
     */
    private Stop stopOrigin;
    /**
     * destination station object
     */
    private Stop stopDestination;
    /**
     * array holding markers on map
     */
    private ArrayList<Marker> drawnMarkers = new ArrayList<>();
    /**
     * array holding polyline on map
     */
    private ArrayList<Polyline> drawnLines = new ArrayList<>();
    /**
     * list of stops holding origin stations
     */
    private List<Stop> originVenues = new ArrayList<>(4);
    /**
     * list of stops holding destination stations
     */
    private List<Stop> destinationVenues = new ArrayList<>(4);
    /**
     * destination {@link BuyTicketsSpinnerAdapter}
     */
    BuyTicketsSpinnerAdapter destinationAdapter;
    /**
     * origin {@link BuyTicketsSpinnerAdapter}
     */
    BuyTicketsSpinnerAdapter originAdapter;
    /**
     * destination {@link DestinationListener}
     */
    private DestinationListener destinationListener;
    /**
     * origin {@link OriginListener}
     */
    private OriginListener originListener;
    /**
     * object holding back stack changed listener
     */
    private FragmentManager.OnBackStackChangedListener backStackChangedListener;
    /**
     * object representing google map
     */
    private GoogleMap map;
    /**
     * google play services request result code
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 11;
    /**
     * previous origin, selected as destination after a swap
     */
    private Stop stopHolder;
    /**
     * is indicating whether the position of stations are swapped
     */
    private boolean isSwapClicked;
    /**
     * Kept so enableGPS can return early while a dialog it built is still showing, instead of
     * stacking a second one.
     */
    private MaterialDialog enableGPSDialog;
    /**
     * Request code passed by both permission requests; onRequestPermissionsResult acts only on
     * this code.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 1;

    @Override
    public RouteMapPresenter createPresenter() {

        return new RouteMapPresenterImpl(getContext());
    }

    @Override
    protected int getLayoutRes() {

        return R.layout.fragment_route_maps_view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would give the view a second parent.
        return inflater.inflate(R.layout.fragment_route_maps_view, container, false);
    }

    /**
     * <p>
     * This method is always called after {@link #onCreateView}
     *
     * <p>
     * it binds views <br/>
     * sets map and options
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, null);
        // Must run before anything touches the @BindView fields, such as the spinners wired in
        // setUpOriginDestinationListeners and the MapView below.
        ButterKnife.bind(this, view);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.route_map));
        // The listeners are created before stops are requested, since the origin listener calls
        // destinationListener.handleOriginSelection as soon as the origin spinner has a selection.
        setUpOriginDestinationListeners();
        presenter.getAllStops();
        // MapView needs its host's lifecycle calls forwarded, starting with onCreate before
        // getMapAsync. onResume, onPause, onDestroy and onLowMemory below forward the rest.
        mapView.onCreate(savedInstanceState);

        // Initializes the Maps classes, such as CameraUpdateFactory and BitmapDescriptorFactory,
        // which can be used before the map itself is ready.
        MapsInitializer.initialize(getActivity());
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(getActivity().getApplicationContext());
        // A missing or outdated Play services install shows a resolution dialog only when the user
        // can fix it. In every case map setup continues below.
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(getActivity(), result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
        }

        // The callback runs later. Until it does, map is null and drawMarkers, both drawRoute
        // methods, centerMap and the camera moves skip their map work.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                map.getUiSettings().setCompassEnabled(true);
                map.getUiSettings().setZoomControlsEnabled(true);
                map.setMinZoomPreference(3);
                centerMap();
                setUpMyLocationButton();
                map.getUiSettings().setZoomControlsEnabled(false);
                map.setOnMarkerClickListener(RouteMapViewImpl.this);
                // Stops may have arrived before the map. Any markers and polylines for them were
                // skipped while map was null, so the full route is drawn again here.
                if (!originVenues.isEmpty()) {
                    drawFullRoute();
                }
            }
        });

        // Restores the toolbar title and the main-screen flag whenever this fragment is again the
        // one in R.id.container after a back stack change. Any other fragment there clears the
        // flag.
        backStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // getFragmentManager returns null once the fragment is detached, so the listener
                // does nothing in that case.
                if (getFragmentManager() != null) {

                    if (getFragmentManager().findFragmentById(R.id.container) instanceof RouteMapViewImpl) {

                        MainActivity.toolbar.setTitle(getString(R.string.route_map));
                        MainActivity.setIsOnOneOfTheMainScreens(true);
                    } else
                        MainActivity.setIsOnOneOfTheMainScreens(false);
                }
            }
        };
        if (getFragmentManager() != null) {

            getFragmentManager().addOnBackStackChangedListener(backStackChangedListener);
        }
    }

    /**
     * Enables the my-location layer and button when either location permission is held. Otherwise
     * it asks for permission and returns. It then moves the button to the bottom-right corner.
     */
    private void setUpMyLocationButton() {
        // If neither location permission is granted
        if (getActivity() != null &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // This is true when the user has denied fine location before without blocking further
            // prompts. The Snackbar then leads to the app's settings page instead of a system
            // prompt.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                Snackbar.make(getView(), getString(R.string.location_permission_message), Snackbar.LENGTH_LONG)

                        .setAction(getString(R.string.grant), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The "package:" URI points the settings screen at this app's own
                                // details page.
                                intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                                startActivity(intent);

                            }
                        }).show();
            } else {
                // Always prompt if not true
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
            }
            // Leaves the my-location layer off. When the user grants fine location,
            // onRequestPermissionsResult calls this method again, and onResume does the same after
            // a return from settings.
            return;
        }

        // When called before onMapReady, map is null, so only the button repositioning below can
        // take effect.
        if (map != null) {
            map.setMyLocationEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(true);
            map.setOnMyLocationButtonClickListener(this);
        }

        // The button is reached by numeric view ids inside the MapView. If the first lookup finds
        // nothing, repositioning is skipped and the button keeps its default place.
        if (mapView != null &&
                mapView.findViewById(Integer.parseInt("1")) != null) {
            // Get the button view
            View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            // and next place it on bottom right
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    locationButton.getLayoutParams();
            // position on right bottom
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // setMargins takes pixels, so the 30-pixel gap changes size with screen density.
            layoutParams.setMargins(0, 0, 30, 30);
        }
    }

    /**
     * Places the camera at a fixed coordinate with zoom 10.8. Every later camera move in this
     * class uses the same zoom.
     */
    private void centerMap() {
        if (map != null) {
            LatLng latlng = new LatLng(43.6626071, -79.4897481);

            float zoom = (float) 10.8;

            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, zoom));
        }
    }

    /**
     * initializes the listeners for origin and destination spinners
     */
    private void setUpOriginDestinationListeners() {

        originListener = new OriginListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Dispatches on the id of the spinner that fired, so the same listener code can
                // serve either spinner.
                switch (adapterView.getId()) {
                    case R.id.spinner_origin:
                        stopOrigin = (Stop) adapterView.getItemAtPosition(i);
                        // A row whose stop name is null counts as no origin. stopOrigin is reset
                        // and the destination list is left as it was.
                        if (stopOrigin.getStopName() != null) {
                            // The cast requires originVenues to be an ArrayList.
                            // displayOriginStops stores the incoming list directly, so any other
                            // List type would throw ClassCastException here.
                            destinationListener.handleOriginSelection(stopOrigin, (ArrayList<Stop>) originVenues);

                            // A normal origin pick hides the info bar because its text belongs to
                            // the previous pair. During a swap it stays visible, and updateInfoBar
                            // then clears isSwapClicked.
                            if (!isSwapClicked) {

                                infoBarlayout.setVisibility(View.GONE);
                            }
                        } else {
                            stopOrigin = null;
                        }
                        break;
                    case R.id.spinner_destination:
                        // Puts the destination spinner on its last adapter row.
                        destinationSpinner.setSelection(destinationAdapter.getCount() - 1);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                parent.setSelection(originAdapter.getCount());

            }
        };
        destinationListener = new DestinationListener() {
            @Override
            public void handleOriginSelection(Object origin, ArrayList<?> originVenues) {

                // ArrayList.clone makes a shallow copy, so the removals below change
                // destinationVenues but not originVenues.
                destinationVenues = (List) originVenues.clone();

                // Removes the chosen origin and every row without a stop name. For example, with
                // [PA, WE, BL, UN] and origin WE, removing index 1 shifts BL into index 1. i--
                // makes the loop check index 1 again, and the result is [PA, BL, UN].
                for (int i = 0; i < destinationVenues.size(); i++) {

                    if (destinationVenues.get(i).equals(origin) || destinationVenues.get(i).getStopName() == null) {
                        destinationVenues.remove(i);
                        i--;
                    }
                }

                // A new adapter is built on every origin change, so the destination spinner always
                // reflects the current origin.
                destinationAdapter = new BuyTicketsSpinnerAdapter(getContext(), false, destinationVenues);
                destinationSpinner.setAdapter(destinationAdapter);

                // stopHolder is set only by onSwapImageClick. Example: origin PA and destination
                // UN are swapped, the origin spinner moves to UN, this list is rebuilt without UN,
                // and PA is found by identifier and selected. stopHolder is then cleared so later
                // origin picks use the default selection.
                if (stopHolder != null) {
                    for (int i = 0; i < destinationVenues.size(); i++) {
                        if (destinationVenues.get(i).getIdentifier() != null) {
                            if (destinationVenues.get(i).getIdentifier().equals(stopHolder.getIdentifier())) {
                                destinationSpinner.setSelection(i);
                            }
                        }
                    }
                    stopHolder = null;

                } else {
                    // Without a swap, the selection index is the adapter's count, the same index
                    // displayOriginStops uses for the origin spinner.
                    destinationSpinner.setSelection(destinationAdapter.getCount());

                }
            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // stop keeps every selected row, including rows without an identifier.
                // onSwapImageClick checks it to decide whether a real destination is chosen.
                stop = (Stop) adapterView.getItemAtPosition(i);
                if (stop.getIdentifier() != null) {
                    stopDestination = (Stop) adapterView.getItemAtPosition(i);
                } else {
                    // A row without an identifier means no destination, so the whole line is shown
                    // again, with the origin's next train in the info bar.
                    stopDestination = null;
                    drawFullRoute();
                    if (stopOrigin != null) {
                        presenter.getStopTimes(stopOrigin);
                    }
                }

                // The three presenter requests go out only when both ends are real stops: the
                // stops between them, the shape joining them and the route details. With either
                // end missing, nothing is requested here.
                if (stopOrigin != null && stopDestination != null) {
                    Log.d(TAG, "Querying for" + stopOrigin.getIdentifier() + " " + stopDestination.getIdentifier());

                    presenter.getFilteredStops(stopOrigin, stopDestination, originVenues);
                    presenter.getShapes(stopOrigin, stopDestination);
                    presenter.getRouteDetailsBetweenStops(stopOrigin, stopDestination);
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                adapterView.setSelection(destinationAdapter.getCount());
            }
        };
        // Both listeners are attached only after both exist, because the origin listener calls
        // into destinationListener.
        originSpinner.setOnItemSelectedListener(originListener);
        destinationSpinner.setOnItemSelectedListener(destinationListener);
    }


    @Override
    public void displayInfoBar(final Stop stop, RouteMapPresenterImpl.RouteDetail rd) {
        infoBarlayout.setVisibility(View.VISIBLE);
        buyTicketsButton.setVisibility(View.GONE);
        dividerView.setVisibility(View.VISIBLE);
        originTitleText.setVisibility(View.VISIBLE);
        imageViewOriginInfo.setVisibility(View.VISIBLE);
        originTitleText.setText(getStopTitle(stop.getIdentifier()));//varies
        nextDepartureTimeText.setText(rd.departureTime);
        nextDepartureToText.setText(getString(R.string.route_picker_to_text) + " " + rd.departure);
        nextArrivalText.setText(getString(R.string.next_scheduled_arrival));
        nextArrivalFromText.setText(getString(R.string.route_picker_from_text) + " " + rd.arrival);
        nextArrivalTimeText.setText(rd.arrivalTime);

        // The listener is replaced on each call and captures this call's stop, so the icon always
        // opens the info for the stop last shown.
        imageViewOriginInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOriginInfo(stop.getIdentifier());
            }
        });

        for (Marker m : drawnMarkers) {
            // Marker tags hold stop identifiers, set in drawMarkers. The match uses the stopOrigin
            // field rather than the stop parameter, and it needs stopOrigin with an identifier
            // whenever markers exist.
            if (stopOrigin.getIdentifier().equals(m.getTag())) {
                m.showInfoWindow();
                if (map != null) {

                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(stopOrigin.getStopLat(), stopOrigin.getStopLon()), 10.8f));
                }
            }
        }
    }

    /**
     * Each of the four known identifiers opens a WebViewFragment with its own title and URL string
     * resources, added with back stack. Other identifiers do nothing, and a null iD throws in the
     * switch. Without a connection, a no-connection dialog is shown instead.
     */
    private void showOriginInfo(String iD) {
        if (ApiUtility.internetIsAvailable(getContext())) {
            switch (iD) {
                case "BL":
                    WebViewFragment fragment;

                    fragment = WebViewFragment.newInstance(getResources().getString(R.string.more_info_bloor), getString(R.string.bloor_more_info_icon_url));
                    MainActivity.addFragmentsWithBackStack(R.id.container, fragment, true);
                    break;
                case "UN":
                    WebViewFragment webViewFragment;

                    webViewFragment = WebViewFragment.newInstance(getResources().getString(R.string.more_info_union), getString(R.string.union_more_info_icon_url));
                    MainActivity.addFragmentsWithBackStack(R.id.container, webViewFragment, true);
                    break;
                case "PA":
                    WebViewFragment pearsonWebFragment;

                    pearsonWebFragment = WebViewFragment.newInstance(getResources().getString(R.string.more_info_pearson), getString(R.string.pearson_more_info_icon_url));
                    MainActivity.addFragmentsWithBackStack(R.id.container, pearsonWebFragment, true);
                    break;

                case "WE":
                    WebViewFragment westFragment;

                    westFragment = WebViewFragment.newInstance(getResources().getString(R.string.more_info_weston), getString(R.string.weston_more_info_icon_url));
                    MainActivity.addFragmentsWithBackStack(R.id.container, westFragment, true);
                    break;
            }
        } else {
            MainActivity.showNoConnectionDialog();
        }
    }

    /**
     * Turns a station identifier into its display name from string resources. Used for marker
     * titles and the info bar's origin and destination labels.
     */
    private String getStopTitle(String identifier) {

        String title = "";

        // identifier must not be null, because a switch on a null String throws NullPointerException.
        // Unknown identifiers give an empty title.
        switch (identifier) {
            case "WE":
                title = getString(R.string.weston);
                break;
            case "UN":
                title = getString(R.string.union);
                break;
            case "PA":
                title = getString(R.string.pearson);
                break;
            case "BL":
                title = getString(R.string.bloor);
                break;
        }
        return title;
    }


    @Override
    public void updateInfoBar(Stop stopOrigin, Stop stopDestination, RouteMapPresenterImpl.RouteDetail rd) {
        // Clears the swap flag so the next ordinary origin pick hides the info bar again.
        isSwapClicked = false;

        infoBarlayout.setVisibility(View.VISIBLE);
        // Pair mode shows the buy button and hides the divider, origin title and info icon that
        // displayInfoBar shows in origin-only mode.
        buyTicketsButton.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.GONE);
        originTitleText.setVisibility(View.GONE);
        imageViewOriginInfo.setVisibility(View.GONE);
        nextDepartureTimeText.setText(rd.departureTime);
        // stopDestination must have a non-null identifier here, since getStopTitle switches on it.
        nextDepartureToText.setText(getString(R.string.route_picker_to_text) + " " + getStopTitle(stopDestination.getIdentifier()));
        // The arrival row is reused for trip length. Its time text is filled separately by
        // updateInfoBarTripLength, and the "from" text is cleared below.
        nextArrivalText.setText(getString(R.string.trip_length));
        nextArrivalFromText.setText(null);
    }

    /**
     * Returns how many positions apart the two stops are, by the ordering in getStopNumber. For
     * example, PA (1) to UN (4) gives |4 − 1| = 3, and BL (3) to WE (2) gives 1.
     */
    private int getNumberOfStops(Stop stopOrigin, Stop stopDestination) {
        int total, origin, destination;
        origin = getStopNumber(stopOrigin);
        destination = getStopNumber(stopDestination);

        total = Math.abs((destination - origin));

        return total;
    }

    /**
     * Fixed ordering: PA=1, WE=2, BL=3, UN=4. Any other identifier gives 0, and a null identifier
     * throws in the switch.
     */
    private int getStopNumber(Stop stop) {
        int num = 0;
        switch (stop.getIdentifier()) {
            case "WE":
                num = 2;
                break;
            case "UN":
                num = 4;
                break;
            case "PA":
                num = 1;
                break;
            case "BL":
                num = 3;
                break;
        }
        return num;
    }


    @Override
    public void displayOriginStops(List<Stop> venueFilteredStops) {
        // originVenues now refers to the same list object the caller passed in, not a copy.
        originVenues = venueFilteredStops;
        originAdapter = new BuyTicketsSpinnerAdapter(getContext(), true, venueFilteredStops);
        originSpinner.setAdapter(originAdapter);

        // Uses the same selection index as the destination spinner's default in
        // handleOriginSelection.
        originSpinner.setSelection(originAdapter.getCount());

        // If the map is not ready yet, drawing is skipped here and done again in onMapReady.
        drawFullRoute();
    }

    /**
     * Draws markers for all stops, then asks for the shape between the PA and UN stops. If either
     * is missing, getStopByFilter returns null and drawRoute(Stop, Stop, ...) returns without
     * drawing.
     */
    private void drawFullRoute() {
        drawMarkers(originVenues);
        presenter.getShapes(getStopByFilter(originVenues, "PA"),
                getStopByFilter(originVenues, "UN"));
    }

    /**
     * Returns the first stop whose identifier matches ignoring case. Null stops and null
     * identifiers are skipped, and no match gives null.
     */
    private Stop getStopByFilter(List<Stop> originVenues, String name) {

        for (Stop stop : originVenues) {
            if (stop != null && stop.getIdentifier() != null &&
                    stop.getIdentifier().equalsIgnoreCase(name)) {
                return stop;
            }
        }
        return null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle call that MapView needs in order to render.
        mapView.onResume();
        MainActivity.hideCenterImage();
        MainActivity.setTheMenuItemsAsPerTheCurrentState();
        // Runs the permission check again on resume, since the user may have granted location in
        // the settings screen the Snackbar opened.
        if (mapView != null && map != null) {
            setUpMyLocationButton();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here so the listener no longer touches this fragment or its strings after
        // destruction.
        getFragmentManager().removeOnBackStackChangedListener(backStackChangedListener);
        if (mapView != null)
            mapView.onDestroy();

        presenter.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @OnClick(R.id.iv_swap)
    public void onSwapImageClick() {
        // Runs only when a real destination row (stop) and a real origin are both selected.
        if (stop != null && stop.getIdentifier() != null && stopOrigin != null && stopOrigin.getIdentifier() != null) {
            isSwapClicked = true;
            // The current origin is kept so handleOriginSelection can pick it as the new
            // destination.
            stopHolder = stopOrigin;
            int c = -1;
            // The index in originVenues is used as the origin spinner position, which holds while
            // originAdapter lists originVenues in the same order. If several stops match, the last
            // one wins.
            for (int i = 0; i < originVenues.size(); i++) {
                if (originVenues.get(i).getIdentifier() != null) {
                    if (originVenues.get(i).getIdentifier().equals(stopDestination.getIdentifier())) {
                        c = i;
                    }
                }
            }
            // Selecting the old destination fires originListener. That rebuilds the destination
            // list and, through stopHolder, selects the old origin, which completes the swap.
            originSpinner.setSelection(c);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        if (marker.getTag() != null) {
            // The marker tag is a stop identifier, so the adapter maps it to a row. Selecting that
            // row runs the same origin logic as a manual pick.
            originSpinner.setSelection(originAdapter.getStopPosition((String) marker.getTag()));
        }
        // Returning false lets the map also run its default marker behavior, which shows the info
        // window and moves the camera to the marker.
        return false;
    }

    @Override
    public void drawMarkers(List<Stop> stops) {
        clearMakers();
        for (Stop stop : stops) {
            // While map is null, nothing is added and drawnMarkers stays empty. The marker loops
            // in displayInfoBar and drawRoute then find nothing.
            if (stop.getIdentifier() != null && map != null) {
                Marker marker = map.addMarker(new MarkerOptions()
                        .position(new LatLng((stop.getStopLat()), stop.getStopLon()))
                        .title(getStopTitle(stop.getIdentifier()))
                        .icon(BitmapDescriptorFactory.defaultMarker(30f)));
                marker.setTag(stop.getIdentifier());
                drawnMarkers.add(marker);
            }
        }

        if (stopOrigin != null && stopDestination != null && map != null) {
            double lat = (stopOrigin.getStopLat() + stopDestination.getStopLat()) / 2f;
            double lon = (stopOrigin.getStopLon() + stopDestination.getStopLon()) / 2f;
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 10.8f));
        }
    }


    @Override
    public void drawRoute(Stop originStop, Stop destinationStop, ArrayList<Shape> shapes, int color, int zIndex) {

        // Returns without drawing when either stop is missing, for example when drawFullRoute
        // finds no PA or UN stop.
        if (originStop == null | destinationStop == null)
            return;
        ArrayList<Shape> filtered = new ArrayList<>();

        boolean isOn = false;
        ArrayList<Location> locationList = new ArrayList<>();
        Location originLoc = new Location("");
        originLoc.setLatitude(originStop.getStopLat());
        originLoc.setLongitude(originStop.getStopLon());
        Location destLoc = new Location("");
        destLoc.setLatitude(destinationStop.getStopLat());
        destLoc.setLongitude(destinationStop.getStopLon());
        // The two stops are the targets still to be reached. Each is removed once a shape point
        // has matched it.
        locationList.add(originLoc);
        locationList.add(destLoc);
        // Keep only the shape points between the two stops
        for (Shape shape : shapes) {

            // Once both stops have been matched, the list is empty and the remaining points are
            // ignored.
            if (locationList.size() > 0) {
                // A point is kept when collection is already on. This check comes before the
                // distance test, so the point matching the second stop is kept while collection is
                // still on.
                if (isOn)
                    filtered.add(shape);

                Location currLoc = new Location("");
                currLoc.setLatitude(shape.getShapePtLat());
                currLoc.setLongitude(shape.getShapePtLon());

                Location removeThisLoc = null;
                for (Location checkLoc : locationList) {
                    // distanceTo returns meters, so a stop counts as reached within 350 m.
                    // Example: point 5 lies near the origin, so isOn turns true and it is kept.
                    // Points 6–19 are kept through isOn. Point 20 lies near the destination, so
                    // isOn turns false, and nothing after it is kept.
                    if (checkLoc.distanceTo(currLoc) < 350d) {
                        if (!isOn) {
                            isOn = true;
                        } else {
                            isOn = false;

                        }

                        filtered.add(shape);
                        removeThisLoc = checkLoc;
                    }
                }

                if (removeThisLoc != null) {
                    locationList.remove(removeThisLoc);
                }

            }
        }

        // Shapes are assumed to be in path order, since filtering follows list order.
        drawRoute(filtered, color, zIndex);
    }

    @Override
    public void updateInfoBarTripLength(Long duration) {
        // duration is unboxed for the comparison, so a null Long throws. Zero leaves the previous
        // text. For example, 25 becomes "25" followed by the min string.
        if (duration != 0) {
            nextArrivalTimeText.setText(duration + " " + getString(R.string.min));
        }
    }

    /**
     * Removes each line from the map before clearing the list, so the list and the drawn lines
     * stay in step.
     */
    private void clearDrawnLines() {
        for (Polyline pl : drawnLines) {

            pl.remove();
        }
        drawnLines.clear();
    }

    /**
     * Same pattern as clearDrawnLines, for markers.
     */
    private void clearMakers() {
        for (Marker marker : drawnMarkers) {
            marker.remove();
        }
        drawnMarkers.clear();
    }

    /**
     * Builds one polyline per run of consecutive points that share a shape id. For example, ids A,
     * A, B, B, B give two lines with 2 and 3 points, while A, B, A gives three lines.
     */
    private void drawRoute(ArrayList<Shape> venueShapes, int color, int zIndex) {
        clearDrawnLines();
        String prevRoute = "";
        PolylineOptions rectOptions = null;

        for (Shape venueShape : venueShapes) {
            if (!prevRoute.equals(venueShape.getShapeId())) {
                // At the first change of id there is no earlier line, so nothing is added.
                if (rectOptions != null && map != null) {
                    Polyline line = map.addPolyline(rectOptions);
                    drawnLines.add(line);
                }
                // Each new line starts with the point that changed the id, 8 pixels wide with the
                // caller's color and z-index.
                rectOptions = new PolylineOptions();
                rectOptions.zIndex(zIndex);
                rectOptions.width(8);
                rectOptions.color(color);
                LatLng shapeCoordinate = new LatLng(venueShape.getShapePtLat(), venueShape.getShapePtLon());
                rectOptions.add(shapeCoordinate);
                prevRoute = venueShape.getShapeId();
            } else {
                LatLng shapeCoordinate = new LatLng(venueShape.getShapePtLat(), venueShape.getShapePtLon());
                rectOptions.add(shapeCoordinate);
            }
        }
        // The last run never meets a change of id, so it is added here.
        if (rectOptions != null) {
            if (map != null) {
                Polyline line = map.addPolyline(rectOptions);
                drawnLines.add(line);
            }
        }

        // After the lines are redrawn, the origin marker's info window is shown again. The camera
        // moves to the origin only in origin-only mode, since drawMarkers already centers on the
        // midpoint when both ends are set.
        for (Marker m : drawnMarkers) {
            // Needs stopOrigin's identifier to be non-null whenever stopOrigin is set.
            if (stopOrigin != null && stopOrigin.getIdentifier().equals(m.getTag())) {
                m.showInfoWindow();
                if (stopDestination == null) {
                    if (map != null) {
                        map.moveCamera(CameraUpdateFactory
                                .newLatLngZoom(new LatLng(stopOrigin.getStopLat(), stopOrigin.getStopLon()), 10.8f));
                    }

                }
            }
        }

    }

    @OnClick(R.id.btn_buy_tickets)
    public void onClickBuyTickets() {
        // Needs both stopOrigin and stopDestination. The buy button is made visible only in
        // updateInfoBar, which runs for a full pair.
        MasterActivity.switchFragmentsWithoutBackStack(R.id.container,
                BuyTicketsScreenImpl.newInstance(stopOrigin.getIdentifier(), stopDestination.getIdentifier()), true);
    }

    @Override
    public boolean onMyLocationButtonClick() {

        // Uses the same permission flow as setUpMyLocationButton. Here the request goes through
        // ActivityCompat on the activity, so the result is delivered to the activity, not to this
        // fragment's onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                Snackbar.make(getView(), getString(R.string.location_permission_message), Snackbar.LENGTH_LONG)

                        .setAction(getString(R.string.grant), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                                startActivity(intent);

                            }
                        }).show();
            } else {
                // Always prompt if not true
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
            }
        } else {
            LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            Criteria crt = new Criteria();
            // getBestProvider with enabledOnly false may name a disabled provider. Its last known
            // location can then be null.
            Location currentLocation = lm.getLastKnownLocation(lm.getBestProvider(crt, false));

            // With no location fix, the user is asked to enable GPS only when GPS is off. If GPS
            // is on, the camera stays where it is.
            if (currentLocation == null) {
                if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    enableGPS();
                }
            } else {
                double lat = currentLocation.getLatitude();
                double lon = currentLocation.getLongitude();
                if (map != null) {

                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 10.8f));
                }
            }
        }
        // Returning false lets the map also run its default action of moving to the user's
        // location.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only LOCATION_PERMISSION_REQUEST is handled. Only grantResults[0] is checked, which is
        // ACCESS_FINE_LOCATION, the first entry in the requested array.
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setUpMyLocationButton();
                }
            }
        }
    }

    /**
     * Shows a dialog that offers the system location settings. The dialog is built on
     * App.getActivity() rather than this fragment's activity.
     */
    public void enableGPS() {
        // A dismissed dialog reports isShowing false, so a new one is built on the next call.
        if (enableGPSDialog != null && enableGPSDialog.isShowing()) {
            return;
        }
        enableGPSDialog = new MaterialDialog.Builder(App.getActivity())
                .title(R.string.enable_gps_title)
                .content(R.string.enable_gps_body)
                .positiveText(R.string.ok)
                .negativeText(R.string.dialog_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);

                        // Opens the system location settings. The user returns to this fragment,
                        // whose onResume runs the location setup again.
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);

                        dialog.dismiss();
                    }
                })
                .show();
    }
}
