/*
 * Abstract base of the connection headers. It inflates the shared header layout into itself, keeps
 * references to its text views and favorite button, and defines overridable getters for names,
 * descriptions, labels, date, duration, changes, price and favorite state. Subclasses override
 * these getters and call postUpdate or postStartUpdate, which post an updater built with this view
 * to the view's message queue so the work runs later. The favorite button gets its click listener
 * once, during construction.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.R;

/*
 * Header showing start, target and date of the current connection query,
 * together with a favorite button.
 */
public abstract class ConnectionHeaderView extends RelativeLayout {
    /**
     * These fields are package-private, so other classes in this package can access them directly.
     * findViewById leaves a field null if the layout lacks that id.
     */
    TextView startText;
    TextView targetText;
    TextView dateText;
    TextView startDescriptionText;
    TextView targetDescriptionText;
    TextView durationText;
    TextView priceText;
    TextView changesText;
    ImageButton favoriteButton;

    public ConnectionHeaderView(Context context) {
        // Both shorter constructors delegate to the three-argument one, so initViews runs exactly
        // once, with defStyle 0 by default.
        this(context, null);
    }

    public ConnectionHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConnectionHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    protected String getStartDescription() {
        return getContext().getString(R.string.haf_start_descr);
    }

    /**
     * The base name, time, duration, changes and price getters return null until a subclass
     * overrides them.
     */
    protected String getStartName() {
        return null;
    }

    protected String getStartLabel() {
        // Joins description and name with a space; the details header replaces this with a
        // formatted resource string.
        return getStartDescription() + " " + getStartName();
    }

    protected String getTargetDescription() {
        return getContext().getString(R.string.haf_target_descr);
    }

    protected String getTargetName() {
        return null;
    }

    protected String getTargetLabel() {
        return getTargetDescription() + " " + getTargetName();
    }

    protected String getStartTimeText() {
        return null;
    }

    protected String getDuration() {
        return null;
    }

    protected String getChanges() {
        return null;
    }

    protected String getPriceText() {
        return null;
    }

    protected Drawable getFavoriteIcon() {
        // Icon and description both follow isFavorite, so they switch between the active and
        // inactive variants together.
        return ContextCompat.getDrawable(getContext(), isFavorite() ? R.drawable.haf_ic_fav_active : R.drawable.haf_ic_fav);
    }

    protected String getFavoriteDescription() {
        return getResources().getString(isFavorite() ? R.string.haf_descr_conn_remove_favorite : R.string.haf_descr_conn_add_favorite);
    }

    protected boolean isFavoriteSupported() {
        return false;
    }

    protected boolean isFavorite() {
        return false;
    }

    protected View.OnClickListener getFavoriteClickListener() {
        return null;
    }

    private void initViews() {
        // Inflating with attachToRoot true makes the layout's views children of this header, which
        // is what lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_connection_header, this, true);

        startText = (TextView) findViewById(R.id.text_start);
        targetText = (TextView) findViewById(R.id.text_target);
        favoriteButton = (ImageButton) findViewById(R.id.button_favorite);

        dateText = (TextView) findViewById(R.id.text_header_date);
        startDescriptionText = (TextView) findViewById(R.id.text_header_start_descr);
        targetDescriptionText = (TextView) findViewById(R.id.text_header_target_descr);
        durationText = (TextView) findViewById(R.id.text_header_duration);
        changesText = (TextView) findViewById(R.id.text_header_transfers);
        priceText = (TextView) findViewById(R.id.text_header_price);

        bindFavoriteClick();
    }

    /**
     * Runs from the constructor, so a subclass's getFavoriteClickListener executes before that
     * subclass's own fields are initialized; a null result installs no click action.
     */
    private void bindFavoriteClick() {
        // Install the favorite functionality
        favoriteButton.setOnClickListener(getFavoriteClickListener());
    }

    /**
     * posts a {@link StartHeaderUpdater} to the message queue of this view
     */
    protected void postStartUpdate() {
        post(new StartHeaderUpdater(this));
    }

    /**
     * posts a {@link ConnectionHeaderUpdater} to the message queue of this view
     */
    protected void postUpdate() {
        post(new ConnectionHeaderUpdater(this));
    }

    @Override
    public CharSequence getContentDescription() {
        // Built from the text currently in the start and target views, so it reflects whatever the
        // last update wrote there.
        return getResources().getString(R.string.haf_descr_connection_from_to, startText.getText(), targetText.getText());
    }
}
