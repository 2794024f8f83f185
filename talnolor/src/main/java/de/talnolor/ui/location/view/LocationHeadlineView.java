/*
 * Shows a location's headline: name, icon, message lists, favorite button and, when enabled, a
 * distance text and an arrow toward the location relative to the device's position. Setters store
 * new state in package-private fields and post one of the updater runnables, which read those
 * fields on the main thread and change the child views. While attached with a location set and
 * showDirection on, the view subscribes to the location service with a 30 second interval and
 * feeds each fix into the distance update. Detaching or pause stops the subscription; refresh or
 * reattaching starts it again.
 */
package de.talnolor.ui.location.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.geo.LocationCallback2;
import de.talnolor.geo.LocationError;
import de.talnolor.geo.LocationFix;
import de.talnolor.geo.LocationService;
import de.talnolor.geo.LocationServiceProvider;
import de.talnolor.e.criteria.LocationCriteria;
import de.talnolor.ui.adapter.GenericAdapter;
import de.talnolor.ui.expand.TaggedMessageClickListener;
import de.talnolor.ui.view.ArrowView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.AppHelper;

/**
 * View showing headline information for a Location.<br>
 * <br>
 * The following configurations are possible using layout-parameters:<br>
 * <br>
 * <table>
 * <tr><td>Name</td><td>Default</td><td>Description</td></tr>
 * <tr><td>showDirection</td><td>false</td><td>Show direction indication,
 * relative to current location</td></tr>
 * <tr><td>showFavorite</td><td>true</td><td>Show favorite button</td></tr>
 * </table>
 *
 */
public class LocationHeadlineView extends RelativeLayout implements LocationCallback2 {
	// values come from layout-parameter
	boolean showDirection;
	boolean showFavorite;
	boolean showLocationIcon;

	// values come from setters
	Location2 location;
	GeoPoint directionInfo;
	boolean favorite = false;
	
	GenericAdapter messageAdapter;
	GenericAdapter messageIconAdapter;

	/**
	 * Guards registerUpdates so repeated attach or refresh calls start only one request;
	 * unregisterUpdates clears it.
	 */
	private boolean refreshing = false;
	/**
	 * Read only by the pre-KitKat branch of isAttachedToWindow.
	 */
	private boolean windowAttached = false;

	ArrowView arrowView;
	TextView nameView;
	TextView distanceView;
	ImageView locationIcon;
	ImageButton favoriteButton;
	CustomListView messageList;
	CustomListView messageIconList;
	LinearLayout anchorLayout;

	/**
	 * Fetched lazily on the first registration with direction enabled and kept, together with its
	 * listener, across later pause and resume cycles.
	 */
	private LocationService locationSource;
	private LocationCriteria updateListener;

	public LocationHeadlineView(Context context) {
		super(context);
		initialize(null);
	}

	public LocationHeadlineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(attrs);
	}

	public LocationHeadlineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(attrs);
	}

	private void initialize(AttributeSet attrs) {
		inflateViews();
		readAttributes(attrs);
	}

	/**
	 * Inflate layout and get references to the views.
	 */
	private void inflateViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.haf_view_location_head, this, true);
		anchorLayout = findViewById(R.id.layout_anchor);
		locationIcon = findViewById(R.id.location_icon);
		nameView = findViewById(R.id.location_name);
		distanceView = findViewById(R.id.location_distance);
		arrowView = findViewById(R.id.location_arrow);

		if (arrowView != null) {
			// Activated once at inflation; ArrowUpdater manages its visibility afterwards.
			arrowView.setActive(true);
		}
		favoriteButton = (ImageButton) findViewById(R.id.button_favorite);
		// add the click listener for messaging anchors
		messageList = findViewById(R.id.rt_location_header_message_list);
		// Unlike the other children, messageList is used here without a null check, so the
		// inflated layout must contain it.
		messageList.setOnItemClickListener(new TaggedMessageClickListener(getContext()));


		messageIconList = (CustomListView) findViewById(R.id.rt_location_header_message_icon_list);
	}

	/**
	 * The line cap and the end ellipsis apply only when the layout has a name view.
	 */
	public void setTextLocationNameMaxLines(int maxLines) {
		if (nameView != null) {
			nameView.setMaxLines(maxLines);
			nameView.setEllipsize(TextUtils.TruncateAt.END);
		}
	}

	private void readAttributes(AttributeSet attrs) {

		// With null attrs, as from the one-argument constructor, the defaults apply: no direction,
		// with the favorite button and location icon shown.
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.LocationHeadlineView, 0, 0);

		try {
			showDirection = a.getBoolean(R.styleable.LocationHeadlineView_showDirection, false);
			showFavorite = a.getBoolean(R.styleable.LocationHeadlineView_showFavorite, true);
			showLocationIcon = a.getBoolean(R.styleable.LocationHeadlineView_showLocationIcon, true);
		} finally {
			a.recycle();
		}
	}

	/* *************************************
	 * ui logic *
	 * *************************************
	 */

	private void postHeadlineUpdate() {
		AppHelper.runOnMainThread(new HeadlineTextUpdater(this));
	}

	final void postDistanceUpdate() {
		AppHelper.runOnMainThread(new DescriptionUpdater(this));
	}

	final void postArrowUpdate() {
		AppHelper.runOnMainThread(new ArrowUpdater(this));
	}

	/* *************************************
	 * callable methods *
	 * *************************************
	 */

	final void postFavoriteUpdate() {
		AppHelper.runOnMainThread(new FavoriteUpdater(this));
	}

	/**
	 * Mark the given location as favorite (fill star icon)
	 */
	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
		postFavoriteUpdate();
	}

	/**
	 * Show / hide the arrow pointing towards the direction of this location
	 */
	public void setShowDirection(boolean showDirection) {
		// Arrow and distance react at once, but location requests only follow the new flag at the
		// next registration after a pause or detach, because registerUpdates returns early while
		// refreshing.
		this.showDirection = showDirection;
		postArrowUpdate();
		postDistanceUpdate();
	}

	/**
	 * Provide the Location to display
	 */
	public void setLocation(Location2 location) {
		// Only the headline runnable is posted here, and it posts the distance, favorite and arrow
		// updates in turn; location requests begin at the next attach or refresh, not here.
		this.location = location;
		postHeadlineUpdate();
	}

	/**
	 * Set the adapters for the message list and the message icon list shown
	 * besides the location-name.
	 */
	public void setMessageAdapters(GenericAdapter messageAdapter, GenericAdapter messageIconAdapter) {
		// The adapters go straight to the lists, but each list's visibility is decided in the
		// headline update, which acts only when a location is set.
		this.messageAdapter = messageAdapter;
		this.messageIconAdapter = messageIconAdapter;
		if (messageList != null)
			messageList.setAdapter(this.messageAdapter);
		if (messageIconList != null)
			messageIconList.setAdapter(messageIconAdapter);
		postHeadlineUpdate();
	}

	private synchronized void applyDirection(GeoPoint dataGeoPoint) {
		// Stores the latest position and reposts only the distance text; the arrow is not reposted
		// here.
		this.directionInfo = dataGeoPoint;
		postDistanceUpdate();
	}

	/* *************************************
	 * logic to show updates when attached *
	 * *************************************
	 */

	private void registerUpdates() {
		// Returns early while a request is active, so attaching followed by refresh starts the
		// request only once.
		if (refreshing)
			return;

		refreshing = true;

		// Without showDirection, refreshing is still set to true but the service is not touched.
		if (showDirection) {
			if (locationSource == null) {
				locationSource = LocationServiceProvider.get(getContext());
				// The listener is created once with a 30000 ms (30 s) interval and reused, so
				// stopRequest receives the same object that was started.
				updateListener = new LocationCriteria(this).setInterval(30000);
			}
			// A fix already known to the service is applied at once, so a distance can show before
			// the first callback.
			if (locationSource.getCurrentFix() != null)
				applyDirection(locationSource.getCurrentFix().getPosition());
			locationSource.startRequest(updateListener);
		}
	}

	private void unregisterUpdates() {
		// Also works when nothing was registered: the flag is cleared, and stopRequest is skipped
		// while no service has been fetched.
		refreshing = false;

		if (locationSource != null)
			locationSource.stopRequest(updateListener);
	}

	/* *************************************
	 * lifecycle callbacks *
	 * *************************************
	 */

	/**
	 * Starts location based updates when attached, if a location is set.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		windowAttached = true;
		// Without a location nothing registers, and a later setLocation does not register either,
		// so a refresh or a reattach is needed.
		if (location != null) {
			registerUpdates();
		}
	}

	/**
	 * Resumes location based updates, if a location is set.
	 */
	public void refresh() {
		if (location != null) {
			registerUpdates();
		}
	}

	/**
	 * Stops location based updates when detached.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		windowAttached = false;
		unregisterUpdates();
	}

	/**
	 * Pauses location based updates.
	 */
	public void pause() {
		unregisterUpdates();
	}

	/**
	 * identical to View.isAttachedToWindow which was introduced with api19.
	 */
	@Override
	public boolean isAttachedToWindow() {
		// From KitKat on, the platform's own attach state is returned; before that, the flag set
		// in the attach callbacks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			return super.isAttachedToWindow();
		else
			return windowAttached;
	}


	/* *************************************
	 * location callbacks *
	 * *************************************
	 */

	@Override
	public void onLocationChanged(LocationFix dataLocationFix) {
		// Each fix only replaces the direction point; the distance text follows through the posted
		// update.
		applyDirection(dataLocationFix.getPosition());
	}

	@Override
	public void onReady() {
		// nothing to do
	}

	@Override
	public void onLocationError(LocationError error) {
		// nothing to do
	}

	/**
	 * The listener is ignored when the layout has no name view; the favorite setter below behaves
	 * the same without a favorite button.
	 */
	public void setOnNameClickListener(View.OnClickListener listener) {
		if (nameView != null)
			nameView.setOnClickListener(listener);
	}

	public void setOnFavoriteClickListener(View.OnClickListener listener) {
		if (favoriteButton != null)
			favoriteButton.setOnClickListener(listener);
	}
}
