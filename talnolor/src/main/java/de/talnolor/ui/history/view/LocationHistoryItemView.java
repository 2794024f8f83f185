/*
 * Shows a saved location as a history row with its name, an optional description, station
 * products, a type icon and an optional distance. The constructors look up the child views once,
 * after inflating the item layout. setHistoryItem binds an entry and fills those views, then
 * refreshes the distance through a LocationTracker created on the first bind. The distance flag
 * comes from config and can be changed with setShowDistance, which takes effect at the next bind.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.HistoryEntry;
import de.talnolor.framework.LocationTracker;
import de.talnolor.ui.view.LocationProductsView;
import de.talnolor.utils.TalnolorTextFormatter;
import de.talnolor.utils.LocationIconProvider;
import de.talnolor.utils.ViewUtils;

public class LocationHistoryItemView extends HistoryItemView {

	private TextView titleView;
	private TextView descriptionView;
	private LocationProductsView productsView;
	private ImageView imageView;
	private TextView distanceView;

	private boolean showDistance;
	private LocationTracker distanceProvider;

	public LocationHistoryItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		showDistance = AppConfig.getInstance().getBoolean("HISTORY_LOCATION_SHOW_DISTANCE", false);
		setLayout(R.layout.haf_view_history_item);
		initViews();
	}

	public LocationHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		showDistance = AppConfig.getInstance().getBoolean("HISTORY_LOCATION_SHOW_DISTANCE", false);
		setLayout(R.layout.haf_view_history_item);
		initViews();
	}

	public LocationHistoryItemView(Context context) {
		this(context, null);
	}

	private void initViews() {
		// This only looks up child views, so it has to follow setLayout, or every field stays
		// null.
		bindButtons();
	}

	/**
	 * This private method is separate from the base class method of the same name; the base button
	 * wiring still happens later in bindItem.
	 */
	private void bindButtons() {
		titleView = findViewById(R.id.text_history_item_title);
		descriptionView = findViewById(R.id.text_history_item_description);
		productsView = findViewById(R.id.text_location_products);
		imageView = findViewById(R.id.image_history_item);
		distanceView = findViewById(R.id.location_distance);

	}

	public static LocationHistoryItemView create(AppEnvironment env, HistoryEntry entry) {
		return create(env, entry, null);
	}

	public static LocationHistoryItemView create(AppEnvironment env, HistoryEntry entry, @Nullable ViewGroup parent) {
		// With attachToRoot false the caller must add the returned view, and the cast requires the
		// layout root to be this class.
		LocationHistoryItemView v = (LocationHistoryItemView) LayoutInflater.from(env.getContext()).inflate(R.layout.haf_view_history_item_location, parent ,false);
		v.setHistoryItem(env, entry);
		return v;
	}

	public void setHistoryItem(AppEnvironment env, HistoryEntry entry) {
		super.bindItem(entry);
		Location2 historyLocation = entry.getLocation();
		// The tracker is created with the first environment passed in, and rebinding the row
		// reuses it.
		if (distanceProvider == null) {
			distanceProvider = new LocationTracker(env);
		}
		if (showDistance)
			distanceProvider.updateFromLocation(historyLocation);

		ViewUtils.setTextOrHide(titleView, historyLocation.getName());
		// Only entries with an alias get the location description; for all others null is passed
		// to setTextOrHide.
		ViewUtils.setTextOrHide(descriptionView, entry.getAlias() != null ? historyLocation.getDescription() : null);
		// Products appear only when the config flag is on and the location is a station with at
		// least one product; otherwise the view is hidden, so a rebound row does not keep the old
		// products.
		if (AppConfig.getInstance().getBoolean("HISTORY_LOCATION_SHOW_PRODUCTS", false)
				&& historyLocation.getType() == Location2.TYPE_STATION && historyLocation.getProducts() != null && historyLocation.getProducts().size() > 0) {
			productsView.setLocation(historyLocation);
			productsView.setVisibility(View.VISIBLE);
			// minimal content description for the product icons
			productsView.setContentDescription(".");
		} else {
			productsView.setVisibility(View.GONE);
		}

		LocationIconProvider icon = new LocationIconProvider(env.getContext(), historyLocation);
		imageView.setImageDrawable(icon.getDrawable());

		updateDistance();
	}

	private void updateDistance() {
		// Any one of the three conditions hides the distance, including a position that the
		// tracker reports as in range.
		if (!showDistance || distanceProvider.isPositionMissing() || distanceProvider.isInRange()) {
			distanceView.setVisibility(View.GONE);
			return;
		}

		distanceView.setVisibility(View.VISIBLE);

		float d = distanceProvider.getDistance();
		// Rounds to the nearest whole unit before formatting; for example, 123.6 becomes 124.1 and
		// truncates to 124.
		distanceView.setText(TalnolorTextFormatter.formatDistance(getContext(), (int) (d + 0.5f)));
	}

	@Override
	protected void updateRects() {
		FavoriteManager.addLocation(((HistoryEntry) historyItem).getLocation());
	}

	public void setShowDistance(boolean show) {
		showDistance = show;
	}

	@Override
	public CharSequence getContentDescription() {
		// Combines the title text, the distance text and a localized yes or no for the favorite
		// state into one description string.
		return getContext().getString(
				R.string.haf_descr_location_history_item,
				titleView.getText(),
				distanceView.getText(),
				historyItem.isFavorite() ?
						getContext().getString(R.string.haf_yes) :
						getContext().getString(R.string.haf_no)
		);
	}
}
