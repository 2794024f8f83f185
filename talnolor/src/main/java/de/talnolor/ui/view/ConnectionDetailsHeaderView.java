/*
 * Fills the shared connection header from one Connection2 and, optionally, the request that
 * produced it. setData stores the inputs and picks which departure and arrival ProductInfo to
 * show. It then posts an update, so the getters below read those fields when the queued update
 * runs, not during setData. Names come from the request title or the chosen stations, times from
 * their departure and arrival times, and date, duration, changes and price from the connection.
 * Favorites are reported as unsupported and never active.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.DateTime;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.utils.TalnolorTextFormatter;
import de.talnolor.utils.PriceFormatter;

public class ConnectionDetailsHeaderView extends ConnectionHeaderView {

    private AppEnvironment app;
    private ConnectionRequest request;
    private Connection2 connection;
    private ProductInfo departureStation;
    private ProductInfo arrivalStation;

    /**
     * Set by setRequestTimestamp and passed on to FavoriteManager.addFavorite; none of the getters
     * here read it.
     */
    private DateTime requestTimestamp;

    public ConnectionDetailsHeaderView(Context context) {
        super(context);
    }

    public ConnectionDetailsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConnectionDetailsHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * connection must be non-null because its endpoints are read at once, while request may be
     * null, in which case the start name falls back to the station. The connection's own departure
     * and arrival are the defaults that the config flag below may replace.
     */
    public void setData(AppEnvironment app, @Nullable ConnectionRequest request, Connection2 connection) {
        this.app = app;
        this.request = request;
        this.connection = connection;
        this.departureStation = connection.getDeparture();
        this.arrivalStation = connection.getArrival();

        // Entries that are not ConnectionSection are skipped at both ends. For sections [X, A, B,
        // Y] where only A and B are ConnectionSection, the header shows A's departure and B's
        // arrival. If no section qualifies, both loops end without a break and the connection's
        // own endpoints stay.
        if (AppConfig.getInstance().isShowOnlyStationsInConnDetailsHeader()) {
            // use the departure of the first ConnectionSection
            for (int i = 0; i < connection.getSectionCount(); i++) {
                if (connection.getSection(i) instanceof ConnectionSection) {
                    departureStation = connection.getSection(i).getDeparture();
                    break;
                }
            }
            // use the arrival of the last ConnectionSection
            for (int i = connection.getSectionCount() - 1; i >= 0; i--) {
                if (connection.getSection(i) instanceof ConnectionSection) {
                    arrivalStation = connection.getSection(i).getArrival();
                    break;
                }
            }
        }

        // Every field is assigned before this, so the update queued on the view's message queue
        // sees a complete state.
        postUpdate();
    }

    public void setRequestTimestamp(DateTime requestTimestamp) {
        this.requestTimestamp = requestTimestamp;
        // update favorite, in case it already has been applied
        if (isFavorite()) {
            FavoriteManager.addFavorite(connection, requestTimestamp);
        }
    }

    @Override
    protected String getStartName() {
        // The request's title takes precedence over the station's location name, but only when
        // both the request and its title are non-null.
        return request == null || request.getTitle() == null
                ? departureStation.getLocation().getName()
                : request.getTitle();
    }

    @Override
    protected String getStartDescription() {
        // Only the departure time of the chosen station is shown here, wrapped in a DateTime and
        // formatted by formatTime; the date comes separately from getStartTimeText.
        return TalnolorTextFormatter.formatTime(
                getContext(),
                new DateTime(0, departureStation.getDepartureTime()));
    }

    @Override
    protected String getStartLabel() {
        // Accessibility label built from the formatted departure time and the start name.
        return getContext().getString(
                R.string.haf_descr_conn_start_time_station_block,
                getStartDescription(),
                getStartName());
    }

    @Override
    protected String getTargetName() {
        return arrivalStation.getLocation().getName();
    }

    @Override
    protected String getTargetDescription() {
        return TalnolorTextFormatter.formatTime(
                getContext(),
                new DateTime(0, arrivalStation.getArrivalTime()));
    }

    @Override
    protected String getTargetLabel() {
        // Mirrors getStartLabel: the formatted arrival time and the target name fill the arrival
        // accessibility string.
        return getContext().getString(
                R.string.haf_descr_conn_arrival_time_station_block,
                getTargetDescription(),
                getTargetName());
    }

    @Override
    protected String getStartTimeText() {
        // Yields null when the connection carries no date, rather than a formatted placeholder.
        DateTime startTime = connection.getDate();
        return startTime == null
                ? null
                : TalnolorTextFormatter.formatDate(getContext(), startTime);
    }

    @Override
    protected String getDuration() {
        // The raw duration goes through formatDuration with the flags false and true, and the
        // result is inserted into the duration description string.
        return getContext().getString(
                R.string.haf_duration_descr,
                TalnolorTextFormatter.formatDuration(getContext(), connection.getDuration(), false, true));
    }

    @Override
    protected String getChanges() {
        return getContext().getString(R.string.haf_changes_descr, connection.getChangeCount());
    }

    @Override
    protected String getPriceText() {
        return PriceFormatter.formatPrice(getContext(), connection.getPrice());
    }

    @Override
    protected Drawable getFavoriteIcon() {
        return ContextCompat.getDrawable(getContext(), isFavorite() ? R.drawable.haf_ic_fav_active : R.drawable.haf_ic_fav);
    }

    /**
     * The detail header offers no favorites: not supported, never active, and no click listener,
     * so the base constructor installs null on the favorite button.
     */
    @Override
    protected boolean isFavoriteSupported() {
        return false;
    }

    @Override
    protected boolean isFavorite() {
        return false;
    }

    @Override
    protected View.OnClickListener getFavoriteClickListener() {
        return null;
    }
}
