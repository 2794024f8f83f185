/*
 * Feeds a list widget with location suggestions from three sources: history and fixed entries
 * built by buildItems, a contacts index filled on a background thread by ContactsLoadTask, and
 * online results passed to updateResults. getView renders entries of items, or a single error or
 * empty row depending on mode. Searches are debounced through scheduleRefresh's one-second Timer
 * and RefreshTask, then run on their own thread as LocationSearchTask. While a task is tracked in
 * searchTask, a changed query waits for it via RestartCallback. filteredItems is locked on its own
 * monitor because updateResults fills it from the search thread.
 */
package de.talnolor.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.SettingsStore;
import de.talnolor.app.permission.FavoriteStore;
import de.talnolor.app.permission.LocationDialogHelper;
import de.talnolor.input.nfc.NfcSupport;
import de.talnolor.currentposition.permission.LocationPermissionChecker;
import de.talnolor.currentposition.task.CurrentPositionTask;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.ConnectionList;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.HistoryEntry;
import de.talnolor.net.CancelToken;
import de.talnolor.ui.view.LocationProductsView;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.LocationUtil;
import de.talnolor.utils.TimeProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter providing data for location/station search.
 */
public class LocationSearchAdapter extends BaseAdapter implements View.OnClickListener, Filterable {
    /**
     * Static limits shared by all instances; every constructor reassigns them from AppConfig with
     * the current value as default, so the last adapter created decides them for all.
     */
    static int maxKernelResults = 2;
    static int maxHistoryResults = 4;
    /**
     * Built once per process by ContactsLoadTask under that task class's lock; it is set back to
     * null when reading contacts is refused, so a later load tries again.
     */
    static PrefixIndex sharedContactIndex = null;
    private LayoutInflater inflater;
    /**
     * The App context.
     */
    AppEnvironment appContext;
    /**
     * Replaced by each rebuild: the sorted history suggestions, with the fixed entries inserted at
     * the front afterwards.
     */
    SuggestionList historyItems;
    SuggestionList items = new SuggestionList(this);
    Context context;
    /**
     * Stays null until the contacts thread finishes, then holds either the shared contacts index
     * or an empty one.
     */
    PrefixIndex contactIndex = null;
    /**
     * Prefix index of history name parts, replaced on each rebuild; buildItems also reads it being
     * non-null as "built at least once".
     */
    PrefixIndex index;
    private LocationDialogHelper productPreferences;
    private String filterPrefix;
    private boolean onlineSearchEnabled = true;
    private boolean includeHistory = true;
    private boolean includeCurrentPosition = true;
    private boolean includeNearby = true;
    private boolean includeCalendar = true;
    private boolean selectFromMap = false;

    /**
     * Mode 0 never shows the empty row, mode 3 always shows the error row with errorText, and
     * other modes show the empty row once items and filteredItems are both empty.
     */
    private int mode;
    private String errorText;
    /**
     * The Result origin.
     */
    String resultOrigin = null;
    /**
     * The Selected location.
     */
    GeoPoint selectedLocation = null;
    /**
     * The Result limit.
     */
    int resultLimit = 1;
    /**
     * Time taken at the start of the last rebuild, passed to hasChangedSince to decide whether
     * history must be reindexed.
     */
    private long lastUpdateTime;
    private boolean nearbyJourneyEnabled = false;
    /**
     * The Show loading.
     */
    boolean showLoading = false;
    /**
     * The Selected position.
     */
    int selectedPosition = -1;

    private ModeListener modeListener;

    /**
     * Starts false and is compared with the RMS flag in onOnlineStateChanged, so a first call with
     * RMS off does nothing.
     */
    private boolean lastOnlineState;
    /**
     * The Status text.
     */
    String statusText;
    /**
     * The Last status.
     */
    String lastStatus;
    /**
     * The Pending query.
     */
    String pendingQuery;

    /**
     * The Debounce timer.
     */
    Timer debounceTimer;
    /**
     * The Search task.
     */
    protected LocationSearchTask searchTask;

    /**
     * The Item comparator.
     */
    Comparator<Suggestion> itemComparator = new ItemComparator(this);
    /**
     * The Filtered items.
     */
    final SuggestionList filteredItems = new SuggestionList(this);
    /**
     * The Search query.
     */
    protected String searchQuery = "";
    /**
     * The Product classes.
     */
    int[] productClasses;
    /**
     * Read by ContactsLoadTask on its own thread to choose between an empty index and the shared
     * contacts index.
     */
    boolean showContacts = true;
    /**
     * The single filter instance handed out by getFilter; rebuildItems and setProductClasses drive
     * it with the current searchQuery.
     */
    private SuggestionFilter locationFilter = new SuggestionFilter(this);
    /**
     * The Range min.
     */
    int rangeMin = -1;
    /**
     * The Range max.
     */
    int rangeMax = -1;

    /**
     * Instantiates a new Location search adapter.
     *
     * @param appContext            the App context
     * @param productClasses        the product classes
     * @param nearbyJourneyAvaiable the nearby journey avaiable
     */
    public LocationSearchAdapter(AppEnvironment appContext, int[] productClasses, boolean nearbyJourneyAvaiable) {
        this.appContext = appContext;
        this.context = appContext.getContext();
        this.nearbyJourneyEnabled = nearbyJourneyAvaiable;
        this.productClasses = productClasses;
        // Read from AppConfig per instance; the static limits below are overwritten for every
        // adapter.
        onlineSearchEnabled = AppConfig.getInstance().getBoolean("ONLINE_SEARCH_STATION", true);
        maxKernelResults = AppConfig.getInstance().getInt("LOCATION_SEARCH_MAX_KERNEL_RESULTS", maxKernelResults);
        maxHistoryResults = AppConfig.getInstance().getInt("LOCATION_SEARCH_MAX_HISTORY_RESULTS", maxHistoryResults);
        this.inflater = LayoutInflater.from(context);
        // Its hasPermissions result decides in getView whether the current position and nearby
        // rows show a permission message.
        productPreferences = new LocationDialogHelper(this.context);

        // showContacts must be set before loadContacts starts its thread, which reads it.
        // buildItems runs synchronously first, so index and historyItems exist when the
        // constructor returns, while contactIndex may still be null.
        FavoriteStore settings = new FavoriteStore(this.context);
        this.showContacts = settings.isContactsEnabled();

        // Create reference data
        buildItems(false);
        // Initialize and load contact data
        this.loadContacts();
    }

    /**
     * Instantiates a new Location search adapter.
     *
     * @param appContext     the App context
     * @param productClasses the product classes
     */
    public LocationSearchAdapter(AppEnvironment appContext, int[] productClasses) {
        // Same as the full constructor with the nearby journey entry turned off.
        this(appContext, productClasses, false);
    }

    /**
     * Sets show loading.
     *
     * @param showLoading the show loading
     */
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    private void loadContacts() {
        // Each call starts a new thread; concurrent loads run one after another on
        // ContactsLoadTask's class lock, and once the shared index exists a load only assigns it.
        new Thread(new ContactsLoadTask(this)).start();
    }

    /**
     * Combines the range test with the product class test. Example: with rangeMin 10 and rangeMax
     * 20, a location whose range value is 25 is rejected before its type is checked.
     */
    boolean matchesFilter(Location2 location) {

        // Range filter test
        if ((rangeMin != -1) && (location.getRangeValue() < rangeMin || location.getRangeValue() > rangeMax)) {
            return false;
        }

        // Only reached when no range is set or the value lies within [rangeMin, rangeMax].
        return isValidProductClass(location.getType());
    }

    /**
     * Types 96 and 97 count as 1, and the current position type and 101 count as 2, before
     * checking. Example: with productClasses {1}, type 96 passes, but the current position maps to
     * 2 and fails, which hides that entry in stations-only mode.
     */
    boolean isValidProductClass(int type) {
        // Map special entry types to their base types
        if (type == 96) type = 1;
        else if (type == 97) type = 1;
        else if (type == LocationUtil.TYPE_CURRENT_POSITION) type = 2;
        else if (type == 101) type = 2;

        boolean rawFlag = true;

        // RMS mode ignores productClasses entirely, and a null productClasses accepts every type.
        if (SettingsStore.getInstance().isRmsEnabled()) {
            // Only type 1 is allowed in this mode
            rawFlag = (type == 1);
        } else if (this.productClasses != null) {
            // Filter by product classes
            int[] ct = this.productClasses;
            // With product classes set, a type passes only when it appears in the array; an empty
            // array rejects everything.
            rawFlag = false;
            for (int aCt : ct) {
                if (type == aCt) {
                    rawFlag = true;
                    break;
                }
            }

        }
        return rawFlag;
    }

    /**
     * Builds the new list without holding the lock, then swaps it in. If the token is cancelled
     * midway, it returns without touching filteredItems or statusText.
     */
    final void updateResults(Vector<Location2> newItems, CancelToken cancelToken, String status) {
        SuggestionList replacement = new SuggestionList(this);
        int n = 0, nc = newItems.size();
        for (int i = 0; i < nc; i++) {
            // Checked before each item, so a superseded search stops quickly and leaves the
            // previous results in place.
            if (cancelToken.isCancelled()) return;

            Location2 item = newItems.get(i);
            if (!matchesFilter(item)) {
                continue;
            }

            // n counts only the accepted items, so kept results get orders 0, 1, 2 in server order
            // even when some are skipped in between.
            Suggestion entry = new Suggestion(this, item, SuggestionSource.ONLINE, n++);
            replacement.addOrMerge(entry);
        }
        // The lock makes clear-and-refill appear as one step to other code that locks
        // filteredItems.
        synchronized (this.filteredItems) {
            this.filteredItems.clear();
            this.filteredItems.addAll(replacement);
            // The status text is only shown when no resultOrigin is set; otherwise it is cleared.
            if (this.resultOrigin == null) this.statusText = status;
            else this.statusText = "";
        }
    }

    /**
     * Refresh.
     */
    public void refresh() {
        // Not forced, so nothing is rebuilt or refiltered unless the history changed since the
        // last rebuild.
        rebuildItems(false);
    }

    /**
     * Rebuild items.
     *
     * @param force the force
     */
    public void rebuildItems(boolean force) {
        // The filter is only run again when buildItems actually rebuilt the reference data; before
        // that, its skip-cache flag is set.
        if (buildItems(force)) {
            locationFilter.setSkipCache(true);
            locationFilter.filter(this.searchQuery);
        }
    }

    /**
     * Updates the list of reference data for location quick
     * search (history and fixed entries).
     *
     * @param force the force
     * @return the boolean
     */
    private boolean buildItems(boolean force) {
        Resources r = appContext.getContext().getResources();

        // The time is taken before the change check and stored only when a rebuild happens.
        long t = TimeProvider.getInstance().currentTimeMillis();
        ConnectionList favs = FavoriteManager.getHistoryList();

        // Skips the rebuild when an index already exists, the history has not changed since
        // lastUpdateTime, and the call is not forced; false tells rebuildItems not to refilter.
        if (this.index != null && !favs.hasChangedSince(lastUpdateTime, true) && !force) {
            return false;
        }

        lastUpdateTime = t;

        // New objects replace the old index and list instead of being cleared in place.
        this.index = new PrefixIndex(this);
        this.historyItems = new SuggestionList(this);

        if (includeHistory) {
            // Brings the history list up to date before it is walked.
            favs.update();

            // The list position i becomes the order of both the index entries and the suggestion,
            // so entries that are skipped leave gaps in the order values.
            for (int i = 0; i < favs.size(); i++) {
                // Only HistoryEntry items carry a location; other list members are ignored.
                if (!(favs.get(i) instanceof HistoryEntry)) continue;

                Location2 fav = ((HistoryEntry) favs.get(i)).getLocation();
                if (!matchesFilter(fav)) continue;

                // Index target location
                String[] nameParts = fav.getName().split("\\W");
                for (String namePart : nameParts) {
                    String sourcePrefix = namePart.trim().toLowerCase();
                    index.addStation(sourcePrefix, fav, SuggestionSource.HISTORY, i);
                }

                Suggestion entry = new Suggestion(this, fav, SuggestionSource.HISTORY, i);
                historyItems.addOrMerge(entry);
            }
            // Sorted before the fixed entries are added, so the fixed entries keep their insertion
            // position rather than their comparator rank.
            Collections.sort(historyItems, itemComparator);
        }

        // Insert calendar entry if enabled
        if (includeCalendar && AppConfig.getInstance().getBoolean("LOCATION_SEARCH_CALENDAR_INPUT", false)) {
            // Each fixed entry is inserted at index 0, so later inserts land above earlier ones.
            // The final order from the top is current position, nearby, nearby journey, map, NFC,
            // QR, calendar, and then the sorted history.
            Location2 entry = new Location2(r.getString(R.string.haf_locationadapter_calendar_location));
            entry.setType(106);
            Drawable icon = ContextCompat.getDrawable(context, R.drawable.haf_ic_date);
            Suggestion item = new Suggestion(this, entry.getName(), null, icon, entry, SuggestionSource.FIXED, -1);
            this.historyItems.add(0, item);
        }

        // A fresh permission checker and position task are created on every rebuild only to ask
        // whether the QR entry should be offered.
        boolean showQrPermission = LocationPermissionChecker.create(this.appContext, null, CurrentPositionTask.create(this.appContext, null, 0)).isAvailable();
        // Insert QR code scanner button
        if (showQrPermission) {
            Location2 entry = new Location2(context.getString(R.string.haf_locationadapter_qr));
            entry.setType(104);
            Drawable icon = ContextCompat.getDrawable(context, R.drawable.haf_ic_qrcode);
            Suggestion item = new Suggestion(this, entry.getName(), null, icon, entry, SuggestionSource.FIXED, -1);
            this.historyItems.add(0, item);
        }

        // The NFC entry appears whenever NfcSupport reports it available; no setting of this
        // adapter controls it.
        if (NfcSupport.isAvailable(context)) {
            Location2 entry = new Location2(context.getString(R.string.haf_locationadapter_nfc));
            entry.setType(103);
            Drawable icon = ContextCompat.getDrawable(context, R.drawable.haf_ic_nfc);
            Suggestion item = new Suggestion(this, entry.getName(), null, icon, entry, SuggestionSource.FIXED, -1);
            this.historyItems.add(0, item);
        }

        // Insert map entry if enabled
        if (selectFromMap && AppConfig.getInstance().getBoolean("LOCATION_SEARCH_SELECT_FROM_MAP", false) && !AppHelper.isTablet) {
            // Needs setSelectFromMap(true), the config flag, and a non-tablet device.
            Location2 entry = new Location2(r.getString(R.string.haf_location_search_map));
            entry.setType(105);
            this.historyItems.insertStation(0, entry, SuggestionSource.FIXED);
        }

        // Insert nearby journey entry if enabled
        if (this.nearbyJourneyEnabled) {
            // Added only while nearbyJourneyEnabled is set by the constructor or
            // setNearbyJourneyEnabled.
            Location2 entry = new Location2(r.getString(R.string.haf_locationadapter_nearby_journey));
            entry.setType(97);
            this.historyItems.insertStation(0, entry, SuggestionSource.FIXED);
        }

        // Insert nearby item if allowed by configuration
        if (this.includeNearby && AppConfig.getInstance().getBoolean("SLV_NEARBY_IN_LIST", true)) {
            // A range filter suppresses the nearby entry even when config allows it.
            if (rangeMin == -1 && rangeMax == -1) {
                Location2 entry = new Location2(r.getString(R.string.haf_locationadapter_nearby_location));
                entry.setType(96);
                this.historyItems.insertStation(0, entry, SuggestionSource.FIXED);
            }
        }

        // Insert "Current Position" item
        if (this.includeCurrentPosition && rangeMin == -1 && rangeMax == -1) {
            // Also passes the product class check; with productClasses {1} the current position is
            // left out.
            if (isValidProductClass(LocationUtil.TYPE_CURRENT_POSITION)) {
                Location2 entry = new Location2(r.getString(R.string.haf_current_position));
                entry.setType(LocationUtil.TYPE_CURRENT_POSITION);
                this.historyItems.insertStation(0, entry, SuggestionSource.FIXED);
            }
        }
        // Tells rebuildItems that reference data changed and the query must be filtered again.
        return true;
    }

    @Override
    public Filter getFilter() {
        return this.locationFilter;
    }

    /**
     * On online state changed.
     */
    public void onOnlineStateChanged() {
        // Rebuilds only when the RMS flag differs from the remembered state, because
        // isValidProductClass depends on it. The filter is not rerun here.
        if (SettingsStore.getInstance().isRmsEnabled() == this.lastOnlineState) return;
        this.buildItems(true);
        this.lastOnlineState = SettingsStore.getInstance().isRmsEnabled();
    }

    @Override
    public int getCount() {
        // Error and empty states show exactly one row. Example: mode 3 with 5 items still gives a
        // count of 1.
        return (this.mode != 3 && !this.isEmptyState()) ? this.items.size() : 1;
    }

    private boolean isEmptyState() {
        // Mode 0 is excluded, so an initial empty list renders no message row.
        return this.mode != 0 &&
                this.items.isEmpty() && this.filteredItems.isEmpty();
    }

    @Override
    public long getItemId(int position) {
        // Row position serves as the ID, so IDs are not stable across result changes.
        return position;
    }

    /**
     * Marks error rows so getView never reuses one as a suggestion row.
     */
    private static final String ERRORVIEW_TAG = "errorview";

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        if (this.mode == 3) {
            view = createErrorView(parent, false);
        } else if (this.isEmptyState()) {
            view = createErrorView(parent, true);
        } else {
            SuggestionViewHolder holder;

            // Re-use views
            if (convertView == null || ERRORVIEW_TAG.equals(convertView.getTag())) {
                // A new row is inflated when there is nothing to recycle or the recycled view is
                // an error row without a holder.
                view = (ViewGroup) inflater.inflate(R.layout.haf_location_finder_result_simple_item, parent, false);

                holder = new SuggestionViewHolder(this);
                holder.subtitleText = (TextView) view.findViewById(R.id.text_presetting_name);
                holder.titleText = (TextView) view.findViewById(R.id.text_location_name);
                holder.imageIcon = (ImageView) view.findViewById(R.id.image_location_icon);
                holder.statusIcon = (ImageView) view.findViewById(R.id.image_next_icon);
                holder.productsView = (LocationProductsView) view.findViewById(R.id.text_location_products);
                holder.productIcon = (ImageView) view.findViewById(R.id.button_location_arrow);
                if (holder.productIcon != null) {
                    // The arrow's view ID is set to the row position here and again on reuse, so
                    // it always matches the current row.
                    holder.productIcon.setId(position);
                    holder.productIcon.setOnClickListener(this);
                }

                holder.actionButton = (ImageButton) view.findViewById(R.id.button_favorite);
                holder.container = view.findViewById(R.id.divider_bottom);

                view.setTag(holder);
            } else {
                view = (ViewGroup) convertView;
                // Recycled rows carry their holder in the tag set when they were inflated.
                holder = (SuggestionViewHolder) convertView.getTag();
                if (holder.productIcon != null) {
                    holder.productIcon.setId(position);
                }
            }

            // In the normal state getCount equals items.size(), so this lookup stays in range.
            Suggestion item = (Suggestion) this.getItem(position);
            CharSequence label = highlightMatches(item.label);

            // A detail text is appended on a second line below the highlighted label.
            String ch = item.detail;
            if (ch == null) {
                holder.titleText.setText(label);
            } else {
                SpannableStringBuilder b = new SpannableStringBuilder(label);
                b.append('\n');
                b.append(ch);
                holder.titleText.setText(b);
            }

            int locationType = item.location.getType();
            if (holder.productIcon != null) {
                // The arrow shows only for types 1, 2, 3 and 105.
                if (locationType == 1 || locationType == 3
                        || locationType == 2 || locationType == 105) {
                    holder.productIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.productIcon.setVisibility(View.GONE);
                }
            }

            // Show the label in the preset name view for fixed entries
            if (holder.subtitleText != null && (locationType == LocationUtil.TYPE_CURRENT_POSITION
                    || locationType == 96 || locationType == 97
                    || locationType == 105 || locationType == 106)) {
                // For fixed entries, the formatted title text is moved into the subtitle view and
                // the title is hidden; other rows reset both, since recycled rows may carry the
                // previous state.
                holder.titleText.setVisibility(View.GONE);
                holder.subtitleText.setText(holder.titleText.getText());
                holder.subtitleText.setVisibility(View.VISIBLE);
            } else if (holder.subtitleText != null) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.subtitleText.setVisibility(View.GONE);
            }

            // The status icon marks the same fixed entry types except the current position.
            if (holder.statusIcon != null && (locationType == 96
                    || locationType == 97 || locationType == 105
                    || locationType == 106)) {
                holder.statusIcon.setVisibility(View.VISIBLE);
            } else if (holder.statusIcon != null) {
                holder.statusIcon.setVisibility(View.GONE);
            }

            holder.imageIcon.setImageDrawable(item.icon);
            // An empty label keeps the icon's space with INVISIBLE; isEnabled also makes such rows
            // unselectable.
            if (label.length() == 0) {
                // keep the icon space for empty labels
                holder.imageIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.imageIcon.setVisibility(View.VISIBLE);
            }

            // The accessibility text starts from the title, which includes the detail line, and
            // gains the products description when products are shown.
            String contentDescription = holder.titleText.getText().toString();

            // Products appear only for type 1 locations with a non-empty product list, unless
            // config hides them.
            if (!AppConfig.getInstance().getBoolean("STATION_LIST_HIDE_PRODUCTS", false) && holder.productsView != null
                    && locationType == 1 && item.location.getProducts() != null && item.location.getProducts().size() > 0) {
                holder.productsView.setLocation(item.location);
                contentDescription = contentDescription + "; " + holder.productsView.getContentDescription();
                holder.productsView.setVisibility(View.VISIBLE);
            } else if (holder.productsView != null) {
                holder.productsView.setVisibility(View.GONE);
            }


            // Set action button click handler
            holder.actionButton.setOnClickListener(new FavoriteClickListener(this, holder.actionButton, item));
            // A new listener is attached on every bind so a recycled button acts on the item it
            // now shows.
            updateFavoriteButton(holder.actionButton, item);

            // The divider turns dark on the last favorite-capable row before a row without it.
            // Example: showFavorite values true, true, false make row 1 dark and row 0 normal.
            boolean dimmedItem = item.showFavorite && position < (this.items.size() - 1) &&
                    !this.items.get(position + 1).showFavorite;
            if (holder.container != null) holder.container.setBackgroundResource(dimmedItem ? R.color.haf_divider_dark : R.color.haf_divider);


            // Without location permission, the current position and nearby rows show a permission
            // message and become clickable and focusable; the else branch resets this because
            // recycled rows may still carry it.
            if ((locationType == LocationUtil.TYPE_CURRENT_POSITION || locationType == 96) && !this.productPreferences.hasPermissions()) {
                // Location permission missing
                if (locationType == LocationUtil.TYPE_CURRENT_POSITION) {
                    holder.imageIcon.setImageResource(R.drawable.haf_ic_currpos_off);
                    holder.subtitleText.setText(R.string.haf_permission_location_disabled);
                } else {
                    holder.subtitleText.setText(R.string.haf_permission_stations_nearby_disabled);
                }
                view.setClickable(true);
                view.setFocusable(true);
            } else {
                view.setClickable(false);
                view.setFocusable(false);
            }

            view.setContentDescription(contentDescription);

        }

        return view;
    }

    /**
     * Also called by FavoriteClickListener right after toggling, so the icon follows the new
     * stored state.
     */
    void updateFavoriteButton(ImageButton button, Suggestion item) {
        if (item.showFavorite) {
            boolean favorite = FavoriteManager.isFavorite(item.location);
            button.setImageResource(favorite ? R.drawable.haf_ic_fav_active : R.drawable.haf_ic_fav);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }


    /**
     * Always inflates a fresh view. empty selects the generic empty message; otherwise errorText
     * is shown. The tag lets getView avoid recycling it.
     */
    private View createErrorView(ViewGroup parent, boolean empty) {
        LayoutInflater inflater = LayoutInflater.from(this.appContext.getContext());
        View convertView = inflater.inflate(R.layout.haf_view_locationsearch_error, parent, false);
        TextView errorText = (TextView) convertView.findViewById(R.id.text_error_message);
        errorText.setText(empty ? appContext.getContext().getText(R.string.haf_locationadapter_empty) : this.errorText);
        convertView.setTag(ERRORVIEW_TAG);
        return convertView;
    }

    /**
     * Bolds the start of each label word that begins with a query part. Example: query "ma st" and
     * label "Main Station" bold offsets 0–2 ("Ma") and 5–7 ("St").
     */
    private CharSequence highlightMatches(String input) {
        if (input == null || (this.searchQuery == null) || (this.searchQuery.trim().length() == 0)) {
            return input;
        }
        SpannableString label = new SpannableString(input);
        // Mark search query parts in bold
        String src = input.toLowerCase();
        String search = this.searchQuery.toLowerCase();

        // Split up by non-word characters
        String[] searchParts = search.split("\\W");
        // \w* also matches empty runs between non-word characters; those are skipped below.
        Pattern pp = Pattern.compile("(\\w*)");
        Matcher pm = pp.matcher(src);
        while (pm.find()) {
            String part = pm.group();
            // Do not mark empty tokens
            if (part.trim().length() <= 0) continue;
            // Highlight tokens match at start of token
            for (String searchPart : searchParts) {
                // A word may be bolded by several query parts; each adds its own span from the
                // word start.
                if (pm.group().startsWith(searchPart)) {
                    final int s = pm.start(0);
                    final int e = s + searchPart.length();
                    label.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), s, e, 0);
                }
            }
        }

        return label;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the items list give null, which getLocation turns into a null location.
        return (position < this.items.size()) ? this.items.get(position) : null;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows with an empty label cannot be selected.
        return (position < this.items.size()) && (this.items.get(position).label.length() > 0);
    }

    /**
     * Sets product classes.
     *
     * @param productClasses the product classes
     */
    public void setProductClasses(int[] productClasses) {
        // The same array or equal content, including both null, is a no-op. Otherwise the
        // reference data is rebuilt and the current query filtered again.
        if (this.productClasses == productClasses || Arrays.equals(this.productClasses, productClasses)) return;
        this.productClasses = productClasses;
        buildItems(true);
        this.getFilter().filter(this.searchQuery);
    }

    /**
     * Gets product classes.
     *
     * @return the product classes
     */
    public int[] getProductClasses() {
        return productClasses;
    }


    /**
     * Gets location.
     *
     * @param pos the pos
     * @return the location
     */
    public Location2 getLocation(int pos) {
        // Returns null when the position has no suggestion.
        Suggestion item = (Suggestion) this.getItem(pos);
        return (item != null) ? item.location : null;
    }

    /**
     * Sets show contacts.
     *
     * @param showContacts the show contacts
     */
    public void setShowContacts(boolean showContacts) {
        // Reloading either installs an empty contacts index or the shared one, which is built at
        // most once while it loads successfully.
        if (this.showContacts == showContacts) return;
        this.showContacts = showContacts;
        this.loadContacts();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Sets the listener which receives updates to the current search state.
     *
     * @param modeListener the mode listener
     */
    public void setModeListener(ModeListener modeListener) {
        this.modeListener = modeListener;
    }

    void setMode(int mode) {
        // The listener hears only real changes, not repeated modes.
        if (this.mode == mode) return;
        this.mode = mode;
        if (modeListener != null) modeListener.onModeChanged(mode);
    }

    /**
     * Gets the current adapter status.
     *
     * @return the mode
     */
    public int getMode() {
        return mode;
    }

    void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    /**
     * Sets filter text.
     *
     * @param filterText the filter text
     */
    public void setFilterText(String filterText) {
        this.filterPrefix = filterText;
    }

    /**
     * Cancel the current search.
     */
    public void cancelSearch() {
        // The running task is not stopped; its completion listener is swapped for one that does
        // nothing, so a queued restart is dropped.
        if (this.searchTask != null) {
            this.searchTask.setCompletionListener(new NoOpCallback(this));
        }
    }

    /**
     * Filter and rank.
     *
     * @param lists the lists
     * @param query the query
     * @return the suggestion list
     */
    public SuggestionList filterAndRank(ArrayList<SuggestionList> lists, String query) {
        // With one list, each item's order is where the query occurs in its label, or 100 if
        // absent. Example: query "sta" on "Main Station" gives order 5. Items are changed in place
        // and the same list is returned.
        query = query.toLowerCase();
        final int nl = lists.size();
        if (nl == 1) {
            // Default sort by name
            SuggestionList result = lists.get(0);
            final int rc = result.size();
            for (int ri = 0; ri < rc; ri++) {
                Suggestion item = result.get(ri);
                String ref = item.label.toLowerCase();
                int order = ref.indexOf(query);
                item.setOrder((order != -1) ? order : 100);
            }
            return result;
        }

        // Intersect the lists by location relationship
        SuggestionList result = new SuggestionList(this);
        // With several lists, only items of the last list survive, and only when every earlier
        // list holds the same station.
        for (int li = 0; li < nl; li++) {
            SuggestionList list = lists.get(li);
            final int fc = list.size();
            // Keep items that are also in the preceding lists
            for (int fi = 0; fi < fc; fi++) {
                Suggestion item = list.get(fi);
                boolean matches = false;
                int order = 100;
                // The loop stops when lj reaches li, so for the last list it checks exactly the
                // preceding lists.
                for (int lj = 0; lj < nl && lj != li; lj++) {
                    SuggestionList other = lists.get(lj);
                    Suggestion otherItem = other.findByStation(item.location);
                    if (otherItem == null) {
                        matches = false;
                        order = 100;
                        break;
                    }
                    // The best (lowest) order among the matching items is kept. Example: orders 3
                    // and 7 in two earlier lists give 3.
                    order = Math.min(order, otherItem.order);
                    matches = true;
                }
                // Only items of the last list, found in every preceding list, form the intersection.
                if (!matches || li != nl - 1) continue;
                item.setOrder(order);
                result.addOrMerge(item);
            }
        }
        return result;
    }

    /**
     * Is online search enabled boolean.
     *
     * @return the boolean
     */
    public boolean isOnlineSearchEnabled() {
        return onlineSearchEnabled;
    }

    /**
     * Schedule refresh.
     */
    final void scheduleRefresh() {
        // Each call drops the previous timer and its pending task, so only the last of a burst
        // runs. Example: calls at 0, 400 and 900 ms lead to one search at about 1900 ms.
        if (this.debounceTimer != null) this.debounceTimer.cancel();
        this.debounceTimer = new Timer();

        // Queue an update task which fires once after one second
        TimerTask task = new RefreshTask(this);
        // Each call creates a new Timer, and RefreshTask cancels it after firing.
        this.debounceTimer.schedule(task, 1000);
    }


    /**
     * In RMS mode no online search starts at all.
     */
    final void startSearch(boolean force) {
        if (SettingsStore.getInstance().isRmsEnabled())
            return;

        if (this.searchTask != null) {
            // A pending restart is queued only when forced or when the query changed. Example: a
            // task running for "ber" while the query is now "berl" restarts once it finishes; the
            // same query is ignored.
            if (force || !this.searchTask.getQuery().equals(this.searchQuery)) {
                // There's a task pending; wait for completion
                this.searchTask.setCompletionListener(new RestartCallback(this, force));
            }
            return;
        }

        // Start a new task immediately
        this.searchTask = new LocationSearchTask(this, this.searchQuery, force);
        // Each search runs on its own plain thread.
        Thread thread = new Thread(this.searchTask);
        thread.start();
    }

    /**
     * Force search.
     */
    public void forceSearch() {
        // Forced, so a restart is queued even when the running task has the same query.
        this.startSearch(true);
    }

    /**
     * Sets include current position.
     *
     * @param includeCurrentPosition the include current position
     */
    public void setIncludeCurrentPosition(boolean includeCurrentPosition) {
        // Unchanged values are ignored; a change forces a rebuild but does not run the filter
        // again, unlike setProductClasses.
        if (this.includeCurrentPosition == includeCurrentPosition) return;
        this.includeCurrentPosition = includeCurrentPosition;
        this.buildItems(true);
    }

    /**
     * Whether the stored history entries are offered.
     */
    public void setAllowHistory(boolean allowHistory) {
        if (this.includeHistory == allowHistory) return;
        this.includeHistory = allowHistory;
        this.buildItems(true);
    }

    /**
     * Whether the entry for the stops nearby is offered.
     */
    public void setAllowStops(boolean allowStops) {
        if (this.includeNearby == allowStops) return;
        this.includeNearby = allowStops;
        this.buildItems(true);
    }

    /**
     * Restricts the results to stations; false leaves the product classes as they are.
     */
    public void setStationsOnly(boolean stationsOnly) {
        if (stationsOnly) {
            // Type 1 also admits the nearby and nearby journey entries, since isValidProductClass
            // maps 96 and 97 to 1.
            setProductClasses(new int[]{1});
        }
    }

    /**
     * Sets nearby journey enabled.
     *
     * @param enabled the enabled
     */
    public void setNearbyJourneyEnabled(boolean enabled) {
        // Rebuilds so the nearby journey entry is added or removed at once.
        if (this.nearbyJourneyEnabled == enabled) return;
        this.nearbyJourneyEnabled = enabled;
        this.buildItems(true);
    }

    /**
     * Sets select from map.
     *
     * @param enabled the enabled
     */
    public void setSelectFromMap(boolean enabled) {
        // Only takes effect when the config flag is on and the device is not a tablet.
        if (this.selectFromMap == enabled) return;
        this.selectFromMap = enabled;
        this.buildItems(true);
    }

    /**
     * Sets selected location.
     *
     * @param location the location
     */
    public void setSelectedLocation(GeoPoint location) {
        this.selectedLocation = location;
    }
}
