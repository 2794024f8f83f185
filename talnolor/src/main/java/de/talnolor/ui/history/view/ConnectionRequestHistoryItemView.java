/*
 * Displays a stored connection request as a history row and handles saving it as a favorite. The
 * static bindViews fills in start, target and an HTML options summary, and adds a request time
 * line for reverse items; the relation row reuses it. A favorite click uses the base toggle unless
 * a config flag allows favorites with request time. In that case a popup lets the user choose
 * plain or timed saving, and ConnectionRequestMenuListener handles the choice.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.favorite.ConnectionItem;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.description.ConnectionRequestText;
import de.talnolor.utils.BaseTextBuilder;
import de.talnolor.utils.TalnolorTextFormatter;
import de.talnolor.utils.ViewUtils;

public class ConnectionRequestHistoryItemView extends HistoryItemView {

	public ConnectionRequestHistoryItemView(Context context) {
		this(context, null);
	}

	public ConnectionRequestHistoryItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayout(R.layout.haf_view_connection_request_history_item);
	}

	public ConnectionRequestHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayout(R.layout.haf_view_connection_request_history_item);
	}

	public static ConnectionRequestHistoryItemView create(Context context, ConnectionItem connection) {
		ConnectionRequestHistoryItemView v = (ConnectionRequestHistoryItemView) LayoutInflater.from(context).inflate(R.layout.haf_view_history_item_connection_request, null);
		v.bindItem(connection);
		bindViews(v, connection);
		return v;
	}

	/**
	 * Takes a plain View so rows of other classes can share this binding; a null start or target
	 * leaves that text view untouched.
	 */
	static void bindViews(View view, ConnectionItem connection) {
		TextView title, description, favoriteText;
		ConnectionRequest request = connection.getRequest();
		title = view.findViewById(R.id.text_history_item_from);
		if (request.getStart() != null)
			ViewUtils.setTextOrHide(title, request.getStart().getName());

		title = view.findViewById(R.id.text_history_item_to);
		if (request.getTarget() != null)
			ViewUtils.setTextOrHide(title, request.getTarget().getName());

		description = view.findViewById(R.id.text_history_item_options);

		// BaseTextBuilder's output is parsed as HTML before display, so markup in it is rendered,
		// not shown literally.
		ViewUtils.setTextOrHide(description, Html.fromHtml(new BaseTextBuilder(view.getContext(), request).getText()));

		favoriteText = view.findViewById(R.id.text_history_item_time);
		// Non-reverse items pass null to setTextOrHide, so only reverse items get the time text.
		ViewUtils.setTextOrHide(favoriteText, connection.isReverse() ? buildTimeText(view.getContext(), request) : null);
	}

	private static String buildTimeText(Context context, ConnectionRequest request) {
		// Builds a prefix chosen by departure or arrival mode, followed by the formatted date and
		// time; without a request time the result is an empty string, not null.
		return request.getRequestTime() != null
				? context.getResources().getString(request.isDeparture() ?
				R.string.haf_history_departure_after : R.string.haf_history_arrival_until
		) + " " + TalnolorTextFormatter.formatDateTime(context, request.getRequestTime()) : "";
	}

	@Override
	protected void onFavoriteClick(View button) {
		// The flag defaults to false, so the base toggle applies unless the config turns on timed
		// favorites.
		boolean favoriteWithTime = AppConfig.getInstance().getBoolean("OVERVIEW_ALLOW_FAVORITES_WITH_REQUEST_TIME", false);
		if (!favoriteWithTime) {
			super.onFavoriteClick(button);
		} else {
			ConnectionItem cItem = (ConnectionItem) historyItem;
			if (historyItem.isFavorite()) {
				// isFavorite() is true in this branch, so false goes as the last argument,
				// together with the request and its reverse flag.
				FavoriteManager.saveConnectionRequest(cItem.getRequest(), cItem.isReverse(), !historyItem.isFavorite());
			} else {
				showFavoriteMenu(button, cItem);
			}
		}
	}


	private void showFavoriteMenu(View anchor, ConnectionItem cItem) {
		PopupMenu menu = new PopupMenu(getContext(), anchor);
		menu.getMenuInflater().inflate(R.menu.haf_history_favorite_button_menu, menu.getMenu());
		MenuItem withTime = menu.getMenu().findItem(R.id.menu_favorite_save_connection_request_with_time);
		// The timed entry's title is the request time text, which is empty when the request has no
		// time.
		withTime.setTitle(buildTimeText(getContext(), cItem.getRequest()));
		menu.setOnMenuItemClickListener(new ConnectionRequestMenuListener(this, cItem));
		menu.show();
	}

	@Override
	protected void updateRects() {
		ConnectionItem item = (ConnectionItem) historyItem;
		FavoriteManager.addConnectionRequest(item.getRequest(), item.isReverse());
	}

	@Override
	public CharSequence getContentDescription() {
		return ConnectionRequestText.historyItemDescription(getContext(), historyItem);
	}

}
