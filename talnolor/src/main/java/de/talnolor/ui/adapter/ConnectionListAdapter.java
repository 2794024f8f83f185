/*
 * Builds a flat, ordered list of row views for the sections of one connection. Each route section
 * gets a start stop line, an expandable section view and an end stop line, and a change line
 * follows when the next section is also a route. Visible walk sections get an expandable view,
 * framed by stop lines only where a group of such sections begins or ends. All views are built
 * eagerly in the constructor and again in setConnection, and getView only hands them out by
 * position. Every stop and change line registers its perl view with one shared PerlLineHelper,
 * whose recoloring is switched by updateDividers, onStart and onStop.
 */
package de.talnolor.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.AppSettings;
import de.talnolor.app.config.messages.MessageMapping;
import de.talnolor.data.ConSection;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.ConnectionUtil;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.IconSource;
import de.talnolor.data.ItemList;
import de.talnolor.data.NavigationElement;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.list.DefaultItemList;
import de.talnolor.data.list.EntryInfo;
import de.talnolor.data.list.ListEntry;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.ui.expand.ConnectionExpandListener;
import de.talnolor.ui.expand.ExpandTextListener;
import de.talnolor.ui.view.ChangeLineView;
import de.talnolor.ui.view.DelayPosition;
import de.talnolor.ui.view.DividerMode;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.ui.view.StopLineView;
import de.talnolor.ui.view.perl.AdditionalPerlType;
import de.talnolor.ui.view.perl.BasePerlView;
import de.talnolor.ui.view.perl.PerlType;
import de.talnolor.utils.PerlLineHelper;
import de.talnolor.utils.ProductIcons;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Adapter for connection sections, supports standard addressing of sections out of the list as well as some handy
 * methods for convenience
 */
public class ConnectionListAdapter extends BaseConnectionAdapter {

    /**
     * This helper is shared with every section expand listener and collects the perl views of all
     * stop and change lines, so it must receive the connection before views are built.
     */
    private PerlLineHelper lineHelper = new PerlLineHelper();

    /**
     * The list order is the display order; getView and getCount read it directly.
     */
    private List<View> contentViews;

    /**
     * Read once from the config. When true, the line helper recolors perls and recoloring starts
     * in onStart.
     */
    private boolean expandedMode;
    private boolean dividersEnabled;
    /**
     * Package-private so that PreviewMapClickListener can forward map clicks to it; it may be
     * null.
     */
    ConnectionSectionListener listener;
    private AppEnvironment talnolorContext;
    private ConnectionRequest request;


    public ConnectionListAdapter(AppEnvironment talnolorContext, Connection2 connection, ConnectionRequest request) {
        super(talnolorContext.getContext(), connection);

        this.talnolorContext = talnolorContext;
        dividersEnabled = context.getResources().getBoolean(R.bool.haf_oldlist_dividers_enabled);
        this.request = request;

        expandedMode = AppConfig.getInstance().isPerlEnableRecoloring();

        // The helper gets the connection before buildViews registers perl views with it.
        lineHelper.setConnection(connection);
        contentViews = buildViews(null);
    }

    /**
     * Fills the given list, or a new one if it is null. For sections [route A, route B, walk], it
     * produces start A, expand A, end A, change line, start B, expand B, end B, expand walk, end
     * walk: the walk gets no start line, because a route precedes it, and it does get an end line,
     * because it is last.
     */
    private List<View> buildViews(List<View> contentViews) {
        if (contentViews == null) {
            contentViews = new ArrayList<View>();
        }

        ConSection conSection;

        for (int idx = 0; idx < connection.getSectionCount(); idx++) {
            conSection = connection.getSection(idx);

            if (conSection instanceof ConnectionSection) {
                addRouteSection(contentViews, (ConnectionSection) conSection, idx);

                // The change line is added after the route's end stop line, so it sits between the
                // two route blocks.
                if (isBetweenRoutes(idx)) {
                    // insert interchange symbol
                    addChangeLine(contentViews);
                }
            } else if (conSection instanceof NavigationElement && isFootwalkVisible((NavigationElement) conSection)) {
                // Navigation elements hidden by isFootwalkVisible get no views, and sections of
                // any other type are skipped entirely.
                addWalkSection(contentViews, (NavigationElement) conSection, idx);
            }
        }

        // Runs after all perls are registered, so the recoloring mode applies to the whole list.
        updateDividers();

        return contentViews;
    }

    /**
     * adds the start stop line, the expandable view and the end stop line of a ConnectionSection
     */
    private void addRouteSection(List<View> contentViews, ConnectionSection conSection, int idx) {
        ExpandView ev;
        RouteSectionExpandListener connExpListener;

        // The start line, expand view and end line are appended in this order, which is the order
        // they are displayed.
        addStartStopLine(contentViews, conSection, idx);
        ev = new ExpandView(context);

        // When dividers are enabled, they appear between content rows always, under the title only
        // while expanded, and never after the last row.
        if (dividersEnabled) {
            ev.setContentDividerMode(DividerMode.ALLWAYS);
            ev.setTitleDividerMode(DividerMode.EXPANDED_ONLY);
            ev.setLastDividerMode(DividerMode.NEVER);
        }

        ev.setClickForwardingEnabled(true);

        // One listener serves as both expand listener and content provider, sharing the section
        // index and line helper.
        connExpListener = new RouteSectionExpandListener(talnolorContext, connection, idx, lineHelper);
        ev.addExpandListener(connExpListener);
        ev.setProvider(connExpListener);

        // change stop-count and click-behaviour depending on stops/path available

        connExpListener.getLineView().setRightCommandButtonIcon((ConnectionUtil.countStops(conSection, AppSettings.getInstance().isHideStopsWithNoTimes())
                > 0) || connExpListener.getLineView().hasExpandableContent() ? R.drawable.haf_ic_expand : -1);
        connExpListener.getLineView().setRightCommandButtonDescription(talnolorContext.getContext().getString(R.string.haf_descr_stops_show));

        // The right command button toggles the expand view, and its description switches between
        // the show-stops and hide-stops texts.
        ExpandTextListener detailedClickListener = new ExpandTextListener(ev, conSection, talnolorContext);
        detailedClickListener.setTextRes(R.string.haf_descr_stops_show, R.string.haf_descr_stops_hide);
        connExpListener.getLineView().setRightCommandButtonListener(detailedClickListener);

        // The tag lets getItem map this view back to its section.
        ev.setTag(conSection);
        contentViews.add(ev);
        addEndStopLine(contentViews, conSection, idx);

    }

    /**
     * adds the expandable view of a walk section, framed by stop lines at the start and end of a group
     */
    private void addWalkSection(List<View> contentViews, NavigationElement walk, int idx) {
        // A start stop line is added only where a group of navigation elements begins, as decided
        // by isGroupStart.
        if (isGroupStart(walk, idx)) {
            addStartStopLine(contentViews, walk, idx);
        }

        ExpandView ev = new ExpandView(talnolorContext.getContext());

        if (dividersEnabled) {
            ev.setContentDividerMode(DividerMode.ALLWAYS);
            ev.setTitleDividerMode(DividerMode.EXPANDED_ONLY);
            ev.setLastDividerMode(DividerMode.NEVER);
        }

        WalkSectionExpandListener listener;

        listener = new WalkSectionExpandListener(talnolorContext, connection, idx, lineHelper);
        ev.addExpandListener(listener);
        ev.setProvider(listener);

        // Sets the title divider mode and the right-button behaviour from the walk's details, GIS
        // type and indoor map.
        configureWalkButtons(listener, ev, walk);

        ev.setTag(walk);
        contentViews.add(ev);

        // An end stop line is added only where the group ends, as decided by isGroupEnd.
        if (isGroupEnd(walk, idx)) {
            addEndStopLine(contentViews, walk, idx);
        }
    }

    private void configureWalkButtons(WalkSectionExpandListener footwalkListener, ExpandView ev, NavigationElement walk) {
        // Without details, the title divider is hidden and the row is drawn compact.
        if (!walk.hasDetails()) {
            ev.setTitleDividerMode(DividerMode.NEVER);
        }

        footwalkListener.setCompact(!walk.hasDetails());

        // Check-in and check-out elements get no right-button setup here. Other elements get an
        // expand button if they have details or expandable content. Otherwise, an indoor map with
        // a configured indoor server gives a non-clickable map icon.
        if (!((walk.getGisType() == TalnolorDataTypes
                .IVGisType.CHECKIN) || (walk.getGisType() == TalnolorDataTypes.IVGisType.CHECKOUT))) {
            // details available - open detailed view
            if (walk.hasDetails() || footwalkListener.getLineView().hasExpandableContent()) {
                footwalkListener.getLineView()
                        .setRightCommandButtonIcon(R.drawable.haf_ic_expand);


                // Auto-loading is enabled only for walks with details, and load results go to a
                // callback that ignores them.
                ConnectionExpandListener detailedClickListener = new ConnectionExpandListener(ev, walk, talnolorContext, new NoOpRequestListener(this));
                detailedClickListener.setAutoLoadEnabled(walk.hasDetails());
                detailedClickListener.setTextRes(R.string.haf_descr_walk_show, R.string.haf_descr_walk_hide);
                footwalkListener.getLineView().setRightCommandButtonListener(detailedClickListener);
                footwalkListener.getLineView().setRightCommandButtonDescription(talnolorContext.getContext().getString(R.string.haf_descr_walk_show));
            } else if (!walk.hasDetails() && !walk.hasIndoorMap() && footwalkListener.getLineView().hasExpandableContent()) {
                footwalkListener.getLineView().setRightCommandButtonIcon(R.drawable.haf_ic_expand);
                footwalkListener.getLineView().setRightCommandButtonListener(new ExpandTextListener(ev, walk, talnolorContext));
            } else if (AppConfig.getInstance().hasHciIndoorServer() && walk.hasIndoorMap()) {
                footwalkListener.getLineView().setRightCommandButtonIcon(R.drawable.haf_ic_map);
                footwalkListener.getLineView().setRightCommandButtonClickable(false);
                footwalkListener.getLineView().setRightCommandButtonBackground(null);
                footwalkListener.getLineView().setRightCommandButtonDescription(talnolorContext.getContext().getString(R.string.haf_descr_map_show));
            }
        }

        // The row itself is not clickable; only the preview map forwards clicks, to the adapter's
        // section listener.
        footwalkListener.getLineView().setClickable(false);
        footwalkListener.getLineView().setPreviewMapClickListener(new PreviewMapClickListener(this, walk));
        footwalkListener.getLineView().setPreviewMapContentDescription(talnolorContext.getContext().getString(R.string.haf_descr_map_walk_show));
    }

    /**
     * This reads as idx == 0 OR (different type AND not walk/transfer). Index 0 always starts a
     * group. A later element starts one only when it is not a walk or transfer and
     * isDifferentGisType holds against the previous section, which requires that section to be a
     * navigation element too.
     */
    private boolean isGroupStart(NavigationElement conSection, int idx) {
        return idx == 0 || isDifferentGisType(connection.getSection(idx - 1), conSection) && isNotWalkOrTransfer(conSection);
    }

    private boolean isGroupEnd(NavigationElement conSection, int idx) {
        // This mirrors isGroupStart: the last section always ends a group, and otherwise the next
        // section must be a navigation element of a different type while this one is neither walk
        // nor transfer.
        return idx == connection.getSectionCount() - 1 || isDifferentGisType(conSection, connection.getSection(idx + 1)) && isNotWalkOrTransfer(conSection);
    }

    /**
     * Returns false unless both sections are navigation elements, and also when the first is
     * CHECKIN or the second is CHECKOUT. For example, CHECKIN followed by WALK counts as the same
     * group, while WALK followed by TRANSFER differs.
     */
    private boolean isDifferentGisType(ConSection conSection1, ConSection conSection2) {
        if (conSection1 instanceof NavigationElement && conSection2 instanceof NavigationElement) {
            TalnolorDataTypes.IVGisType g1 = ((NavigationElement) conSection1).getGisType();
            TalnolorDataTypes.IVGisType g2 = ((NavigationElement) conSection2).getGisType();
            return !(g1 == TalnolorDataTypes.IVGisType.CHECKIN
                    || g2 == TalnolorDataTypes.IVGisType.CHECKOUT) && g1 != g2;
        } else {
            return false;
        }
    }

    private boolean isNotWalkOrTransfer(NavigationElement sec) {
        return sec.getGisType() != TalnolorDataTypes.IVGisType.WALK && sec.getGisType() != TalnolorDataTypes.IVGisType.TRANSFER;
    }

    /**
     * True only when both idx and idx + 1 are route sections; it is false for the last index,
     * which also keeps idx + 1 in range.
     */
    private boolean isBetweenRoutes(int idx) {
        return idx < connection.getSectionCount() - 1 && connection.getSection(idx) instanceof ConnectionSection && connection
                .getSection(idx + 1) instanceof ConnectionSection;
    }

    private void addStartStopLine(List<View> contentViews, ConSection conSection, int idx) {
        StopLineView stopLineView;

        stopLineView = new StopLineView(talnolorContext.getContext());

        // The minimum height comes from a dimension resource, so all start lines share it.
        stopLineView.setMinimumHeight(talnolorContext.getContext().getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));

        stopLineView.setShowBottomDivider(context.getResources().getBoolean(R.bool.haf_dividers_enabled));
        ViewUtils.setupLineView(stopLineView);

        ProductInfo pinfo = conSection.getDeparture();

        // get textcolor matching to background
        int textColor = new ProductIcons(talnolorContext.getContext(), conSection).getBackgroundColor();

        if (textColor == -1) {
            textColor = new ProductIcons(talnolorContext.getContext(), conSection).getTextColor();
        }

        final GenericAdapter locationAdapter;
        ItemListAdapter locationInfoAdapter = null;

        // With tagged messages, location text and location info come from named message
        // containers. Otherwise a simple adapter is used, and the info adapter stays null.
        if (AppConfig.getInstance().isUseTagsOnMessages()) {
            final MessageMapping mapping = MessageMapping.getInstance(talnolorContext.getContext());
            locationAdapter = new ItemListAdapter<>(context, mapping.getContainer("ConnectionDetailsLocation"), pinfo, false);
            locationInfoAdapter = new ItemListAdapter<>(context, mapping.getContainer("ConnectionDetailsLocationInfo"), pinfo, false);
        } else {
            locationAdapter = new SimpleAdapter2<>(context, pinfo);
        }

        // These defaults mean no extra perl, colour 0 and WALK type, unless one of the cases below
        // applies; the first matching case wins.
        AdditionalPerlType additionalPerlType = AdditionalPerlType.WALK;

        boolean isWalking = conSection instanceof NavigationElement && BasePerlView
                .perlTypeFor((NavigationElement) conSection) == PerlType.WALK;


        boolean enabled = false;
        int bgcolor = 0;

        // Example: a route at idx 3 preceded by a visible walk at idx 2 takes this branch,
        // coloured with the known-routes colour if that walk is familiar, otherwise with its
        // product background.
        if (hasPerlFromBefore(idx, conSection)) {
            // the previous section is a visible footwalk - align its color with the projected perl
            enabled = true;

            ConSection prev = connection.getSection(idx - 1);

            if (prev.isFamiliar()) {
                bgcolor = ContextCompat.getColor(talnolorContext.getContext(), R.color.haf_perl_known_routes);
            } else {
                bgcolor = new ProductIcons(talnolorContext.getContext(), prev).getBackgroundColor();
            }

        } else if (idx > 0 && connection.getSection(idx - 1) instanceof NavigationElement) {
            // footwalk - align its color with the projected perl width
            enabled = true;
            // Any other preceding navigation element also extends the perl, but drawn as a LINE
            // instead of a WALK.
            additionalPerlType = AdditionalPerlType.LINE;

            ConSection prev = connection.getSection(idx - 1);

            if (prev.isFamiliar()) {
                bgcolor = ContextCompat.getColor(talnolorContext.getContext(), R.color.haf_perl_known_routes);
            } else {
                bgcolor = new ProductIcons(talnolorContext.getContext(), prev).getBackgroundColor();
            }

        } else if (idx > 0 && isBetweenRoutes(idx - 1)) {
            // interchange between two route sections
            enabled = true;
            // Two consecutive routes before this line mean a change line lies between them, so the
            // extension takes the change colour.
            bgcolor = ProductIcons.forChange(talnolorContext.getContext()).getBackgroundColor();
        } else if (idx == 0 && isWalking) {
            // first footwalk - align its color with currently projected perl with
            enabled = true;
            bgcolor = new ProductIcons(talnolorContext.getContext(), conSection).getBackgroundColor();
        }

        stopLineView.getPerlView().setAdditional(enabled, bgcolor, additionalPerlType);
        // The arguments marked this line as a departure and flag it as cancelled when a route
        // section's problem state is CANCEL.
        stopLineView.setStop(pinfo, textColor, false, true, false,
                conSection instanceof ConnectionSection && ((ConnectionSection) conSection)
                        .getProblemState() == TalnolorDataTypes.ProblemState.CANCEL, isWalking, locationAdapter,
                locationInfoAdapter);

        stopLineView.setFamiliarity(conSection.isFamiliar());
        stopLineView.setDelayPosition(DelayPosition.AUTO);
        // Familiar sections override the normal perl colour with the known-routes colour.
        if (conSection.isFamiliar()) {
            stopLineView.getPerlView().setPerlColorNormal(ContextCompat.getColor(talnolorContext.getContext(), R.color.haf_perl_known_routes));
        }

        stopLineView.setTag(pinfo);
        contentViews.add(stopLineView);

        // Start lines register with offset 0, end lines with -1.
        lineHelper.addStopPerl(stopLineView.getPerlView(), idx, 0);
    }

    /**
     * This is true only when all of these hold: there is a previous section; the current one is a
     * route or a navigation element other than walk or transfer; and the previous one is a visible
     * walk or transfer.
     */
    private boolean hasPerlFromBefore(int idx, ConSection conSection) {
        boolean hasPrev = idx > 0;
        boolean isLeft = (conSection instanceof ConnectionSection)
                || (conSection instanceof NavigationElement && isNotWalkOrTransfer((NavigationElement) conSection));
        boolean prevConnIsRight = hasPrev && connection.getSection(idx - 1) instanceof NavigationElement && !isNotWalkOrTransfer((NavigationElement) connection
                .getSection(idx - 1));
        boolean prevConnIsJustified = prevConnIsRight && isFootwalkVisible((NavigationElement) connection.getSection(idx - 1));

        return hasPrev && isLeft && prevConnIsRight && prevConnIsJustified;
    }

    private void addEndStopLine(List<View> contentViews, ConSection conSection, int idx) {
        StopLineView stopLineView = new StopLineView(talnolorContext.getContext());

        stopLineView.setMinimumHeight(talnolorContext.getContext().getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));

        // The last section's end line gets no bottom divider.
        if (idx < connection.getSectionCount() - 1) {
            stopLineView.setShowBottomDivider(context.getResources().getBoolean(R.bool.haf_dividers_enabled));
        }

        ViewUtils.setupLineView(stopLineView);

        // End lines show the arrival instead of the departure; the rest mirrors addStartStopLine,
        // looking at the next section instead of the previous one.
        ProductInfo pinfo = conSection.getArrival();

        // get textcolor matching to background
        int textColor = new ProductIcons(talnolorContext.getContext(), conSection).getBackgroundColor();

        if (textColor == -1) {
            textColor = new ProductIcons(talnolorContext.getContext(), conSection).getTextColor();
        }

        final GenericAdapter locationAdapter;
        ItemListAdapter locationInfoAdapter = null;

        if (AppConfig.getInstance().isUseTagsOnMessages()) {
            final MessageMapping mapping = MessageMapping.getInstance(talnolorContext.getContext());
            locationAdapter = new ItemListAdapter<>(context, mapping.getContainer("ConnectionDetailsLocation"), pinfo, false);
            locationInfoAdapter = new ItemListAdapter<>(context, mapping.getContainer("ConnectionDetailsLocationInfo"), pinfo, false);
        } else {
            locationAdapter = new SimpleAdapter2<>(context, pinfo);
        }

        AdditionalPerlType additionalPerlType = AdditionalPerlType.WALK;

        boolean isWalking = conSection instanceof NavigationElement && BasePerlView
                .perlTypeFor((NavigationElement) conSection) == PerlType.WALK;

        boolean enabled = false;
        int bgcolor = 0;

        // Example: a route at idx 1 followed by a visible walk at idx 2 extends the perl toward
        // that walk in the walk's colour.
        if (hasPerlFromAfter(idx, conSection)) {
            enabled = true;

            ConSection next = connection.getSection(idx + 1);

            if (next.isFamiliar()) {
                bgcolor = ContextCompat.getColor(talnolorContext.getContext(), R.color.haf_perl_known_routes);
            } else {
                bgcolor = new ProductIcons(talnolorContext.getContext(), next).getBackgroundColor();
            }

        } else if (idx < connection.getSectionCount() - 1 && connection.getSection(idx + 1) instanceof NavigationElement) {
            enabled = true;
            ConSection next = connection.getSection(idx + 1);

            if (next.isFamiliar()) {
                bgcolor = ContextCompat.getColor(talnolorContext.getContext(), R.color.haf_perl_known_routes);
            } else {
                bgcolor = new ProductIcons(talnolorContext.getContext(), next).getBackgroundColor();
            }
            // As in addStartStopLine, a following navigation element that is not covered above is
            // drawn as a LINE.
            additionalPerlType = AdditionalPerlType.LINE;
        } else if (isBetweenRoutes(idx)) {
            enabled = true;
            bgcolor = ProductIcons.forChange(talnolorContext.getContext()).getBackgroundColor();
        } else if (idx == connection.getSectionCount() - 1 && isWalking) {
            enabled = true;
            bgcolor = new ProductIcons(talnolorContext.getContext(), conSection).getBackgroundColor();
        }

        stopLineView.getPerlView().setAdditional(enabled, bgcolor, additionalPerlType);
        stopLineView.setStop(pinfo, textColor, true, false, false,
                conSection instanceof ConnectionSection && ((ConnectionSection) conSection)
                        .getProblemState() == TalnolorDataTypes.ProblemState.CANCEL, isWalking, locationAdapter,
                locationInfoAdapter);

        stopLineView.setFamiliarity(conSection.isFamiliar());
        stopLineView.setDelayPosition(DelayPosition.AUTO);
        if (conSection.isFamiliar()) {
            stopLineView.getPerlView().setPerlColorNormal(ContextCompat.getColor(talnolorContext.getContext(), R.color.haf_perl_known_routes));
        }

        stopLineView.setTag(pinfo);
        contentViews.add(stopLineView);

        lineHelper.addStopPerl(stopLineView.getPerlView(), idx, -1);
    }

    /**
     * This mirrors hasPerlFromBefore for the following section, and it is false for the last
     * index, which keeps idx + 1 in range.
     */
    private boolean hasPerlFromAfter(int idx, ConSection conSection) {
        boolean hasNext = idx < connection.getSectionCount() - 1;
        boolean isLeft = (conSection instanceof ConnectionSection)
                || (conSection instanceof NavigationElement && isNotWalkOrTransfer((NavigationElement) conSection));
        boolean nextConnIsRight = hasNext && connection.getSection(idx + 1) instanceof NavigationElement && !isNotWalkOrTransfer((NavigationElement) connection
                .getSection(idx + 1));
        boolean nextConnIsJustified = nextConnIsRight && isFootwalkVisible((NavigationElement) connection.getSection(idx + 1));

        return hasNext && isLeft && nextConnIsRight && nextConnIsJustified;
    }

    private void addChangeLine(List<View> contentViews) {
        ChangeLineView changeLineView = new ChangeLineView(talnolorContext.getContext());
        changeLineView.setTalnolorContext(talnolorContext);
        contentViews.add(changeLineView);

        // The change perl is registered with the line helper so it takes part in recoloring.
        lineHelper.addChangePerl(changeLineView.getPerlView());
    }

    /**
     * This is public so callers can reapply the mode; it only switches the helper's recoloring on
     * or off according to expandedMode.
     */
    public void updateDividers() {
        if (expandedMode) {
            lineHelper.enableRecoloring();
        } else {
            lineHelper.disableRecoloring();
        }
    }

    @Override
    public int getCount() {
        return contentViews.size();
    }

    @Override
    public View getHeaderView(ViewGroup parent) {
        return null;
    }

    /**
     * Returns the prebuilt view at that position and ignores the parent, so the same view instance
     * is returned for a given position.
     */
    @Override
    public View getView(int position, ViewGroup parent) {
        return contentViews.get(position);
    }

    /**
     * The helper gets the new connection first; then the existing list is cleared and refilled in
     * place, so the list object is kept.
     */
    @Override
    public void setConnection(Connection2 connection) {
        super.setConnection(connection);

        lineHelper.setConnection(connection);
        contentViews.clear();
        contentViews = buildViews(contentViews);
    }

    /**
     * Stop lines carry their ProductInfo as a tag and expand views their section.
     */
    @Override
    public Object getItem(View view) {
        return view == null ? null : view.getTag();
    }

    @Override
    public void onStart() {
        // Recoloring starts only in expanded mode, but onStop stops it in every case.
        if (expandedMode) {
            lineHelper.startRecoloring();
        }
    }

    @Override
    public void onStop() {
        lineHelper.stopRecoloring();
    }

    /**
     * Hidden navigation elements are still shown when the SHOW_HIDDEN_FOOTWALKS config flag is
     * set.
     */
    private boolean isFootwalkVisible(NavigationElement sec) {
        return !sec.isHidden() || AppConfig.getInstance().getBoolean("SHOW_HIDDEN_FOOTWALKS", false);
    }

    @Override
    public void setListener(ConnectionSectionListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemList<IconSource> collectProducts() {
        // The map is a LinkedHashMap, so products keep the order of the rows they were first added
        // from.
        HashMap<String, IconSource> products = new LinkedHashMap<>();

        for (View view : contentViews) {
            // Stop and change lines carry no products, so only expand views are inspected.
            if (view == null || !(view instanceof ExpandView)) {
                continue;
            }
            // Only header views that are product line views contribute products.
            View content = ((ExpandView) view).getHeaderView();
            if (content != null && content instanceof ProductLineView) {
                ((ProductLineView) content).addProducts(products);
            }
        }

        DefaultItemList result = new DefaultItemList<>();
        for (IconSource pi : products.values()) {
            // Each product becomes a list entry with placeholder entry info of -1, -1 and null.
            result.add(new ListEntry(pi, new EntryInfo(-1, -1, null)));
        }

        return result;
    }

}
