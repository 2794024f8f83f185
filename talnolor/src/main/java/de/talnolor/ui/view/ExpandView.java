package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical layout with a header from the provider plus either its collapsed or its expanded
 * content views; dividers are extra children marked with a tag.
 */
public class ExpandView extends LinearLayout {

    /**
     * Tag key that marks divider children so they can be found and removed.
     */
    private static final int dividerTagKey = R.id.tag_divider;

    private ExpandContentProvider provider;
    private ViewGroup headerView;
    private List<View> collapsedViews = null; // provider.getStartViews()
    private List<View> expandedViews = null; // provider.getEndViews()

    private boolean expanded = false;

    private View.OnClickListener clickListener = null;
    private boolean clickForwardingEnabled = false;
    private List<ExpandStateCallback> expandListeners = new ArrayList<ExpandStateCallback>();

    private de.talnolor.ui.view.DividerMode titleDividerMode = de.talnolor.ui.view.DividerMode.NEVER;
    private de.talnolor.ui.view.DividerMode contentDividerMode = de.talnolor.ui.view.DividerMode.NEVER;
    private de.talnolor.ui.view.DividerMode lastDividerMode = de.talnolor.ui.view.DividerMode.NEVER;


    public ExpandView(Context context) {
        super(context);
        initAttributes(null);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public ExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        this.setOrientation(LinearLayout.VERTICAL);
        // prevents clicks from passing to the underlying layers
        this.setClickable(false);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ExpandView, 0, 0);
        try {
            boolean defaultDividerMode = getContext().getResources().getBoolean(R.bool.haf_oldlist_dividers_enabled);
            // If no attribute is given, the mode comes from a resource flag: 1 when old-list
            // dividers are enabled, 0 otherwise.
            titleDividerMode = de.talnolor.ui.view.DividerMode.fromValue(ta.getInteger(R.styleable.ExpandView_title_divider_mode, defaultDividerMode ? 1 : 0));
            contentDividerMode = de.talnolor.ui.view.DividerMode.fromValue(ta.getInteger(R.styleable.ExpandView_content_divider_mode, defaultDividerMode ? 1 : 0));
            lastDividerMode = de.talnolor.ui.view.DividerMode.fromValue(ta.getInteger(R.styleable.ExpandView_last_divider_mode, !defaultDividerMode ? 0 : 1));
        } finally {
            ta.recycle();
        }
    }

    public void setClickForwardingEnabled(boolean clickForwardingEnabled) {
        this.clickForwardingEnabled = clickForwardingEnabled;
        applyClickListeners();
    }

    /**
     * Set the ExpandContentProvider the viewgroup uses to get it's binding information. Any previously added
     * content is removed.
     *
     * @param provider Binding source to use.
     */
    public void setProvider(ExpandContentProvider provider) {
        this.provider = provider;
        rebuild();
    }

    /**
     * Rebuilds ui completely. Previously created collapsed and expanded views are discarded. Prefer use of setExpanded
     */
    public synchronized void rebuild() {
        // Without a provider, nothing is rebuilt.
        if (provider != null) {
            updateHeader();
            // remove the views of a previous build
            if (collapsedViews != null) {
                for (View v : collapsedViews) {
                    removeView(v);
                }
            }
            // Clearing the lists makes updateContent ask the provider for fresh views.
            collapsedViews = null;
            if (expandedViews != null) {
                for (View v : expandedViews) {
                    removeView(v);
                }
            }
            expandedViews = null;
            // Dividers are not removed here; updateContent removes them when the posted relayout
            // runs.
            requestRelayout();
        }
    }

    /**
     * Removes all divider views from this layout
     */
    private void removeDividers() {
        List<View> allDividers = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            if ("divider".equals(getChildAt(i).getTag(dividerTagKey))) {
                allDividers.add(getChildAt(i));
            }
        }
        for (View v : allDividers) {
            removeView(v);
        }
    }

    private void updateHeader() {
        ViewGroup newHeaderView = provider.getContentContainer(this);
        // The header is swapped only when the provider returns a different instance, and it stays
        // child 0.
        if (headerView == null || headerView != newHeaderView) {
            this.removeView(headerView);
            if (newHeaderView != null) {
                this.addView(newHeaderView, 0); // header is always the first child
            }
        }
        headerView = newHeaderView;
    }

    private View createDividerView() {
        View divider = LayoutInflater.from(getContext()).inflate(R.layout.haf_divider_horiz, this, false);
        divider.setTag(dividerTagKey, "divider");
        return divider;
    }

    /**
     * Must be thread safe => schedules relayout on ui thread
     */
    private void requestRelayout() {
        // Each call posts a separate refresh, so repeated calls queue repeated relayouts.
        new Handler(Looper.getMainLooper()).post(new ExpandViewRefresher(this));
    }

    /**
     * <b>Should not be called directly. This method can only be called from
     * the ui thread so use {@link #requestRelayout()}</b>
     */
    synchronized final void updateContent() {
        if (provider != null) {
            // Dividers are cleared first because addContentViews creates them anew.
            removeDividers();
            if (!expanded) {    // collapsed mode
                // Content views are fetched once per state and reused until rebuild clears them.
                if (collapsedViews == null) {
                    collapsedViews = provider.getStartViews(this);
                    applyClickListeners();
                }
                // always remove expanded views
                if (expandedViews != null) {
                    for (View v : expandedViews) {
                        this.removeView(v);
                    }
                }
                // add collapsed views again
                addContentViews(collapsedViews);
            } else {            // expanded mode
                if (expandedViews == null) {
                    expandedViews = provider.getEndViews(this);
                    applyClickListeners();
                }
                // always remove collapsed views
                if (collapsedViews != null) {
                    for (View v : collapsedViews) {
                        this.removeView(v);
                    }
                }
                // add expanded views again
                addContentViews(expandedViews);
            }
        }
    }

    /**
     * Override onMeasure to modify the 'additional divider' visibility according to the visibility of the view each additional divider follows
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set the visibility of the divider the same as the view the divider follows
        for (int i = 0; i < this.getChildCount(); i++) {
            View divider = this.getChildAt(i);
            View viewAfterDivider = (View) divider.getTag(R.id.tag_divider_previous_view);
            if (viewAfterDivider != null) {
                // A divider takes the visibility of the view it follows, so hiding a row also
                // hides its divider.
                divider.setVisibility(viewAfterDivider.getVisibility());
            }
        }

        // Runs before super.onMeasure so hidden dividers take no space.
        if (!shouldShowLastDivider()) {
            // Hide last visible divider
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    // Identity works because the tag is the same string literal set in
                    // createDividerView.
                    if (child.getTag(dividerTagKey) == "divider") {
                        child.setVisibility(View.GONE);
                    }
                    // The search stops at the last visible child, whether or not it is a divider.
                    break;
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void addContentViews(@NonNull List<View> views) {
        if (shouldShowTitleDivider() && views.size() > 0) {
            addView(createDividerView());
        }

        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            // A view can have only one parent, so it is detached from any earlier one before being
            // added.
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            addView(view);

            // Content mode puts dividers between views; last mode puts one after the final view.
            // With 3 views, content mode alone gives 2 dividers and both modes give 3.
            if ((shouldShowContentDivider() && i < views.size() - 1)
                    || (shouldShowLastDivider() && i == views.size() - 1)) {
                // Tag the divider with a reference to the view the divider is after - not the view it is before
                // This helps with hiding the divider whenever the preceding view is hidden.
                View divider = createDividerView();
                divider.setTag(R.id.tag_divider_previous_view, view);
                addView(divider);
            }

        }
    }

    /**
     * Get current expand state
     *
     * @return true for expanded
     */
    public final boolean isExpanded() {
        return expanded;
    }

    /**
     * Set expand state
     *
     * @param expanded True for expanded (end) view, false for collapsed (start) view
     */
    public final synchronized void setExpanded(boolean expanded) {
        // Nothing happens unless the state changes, so listeners fire only on real changes.
        if (isExpanded() != expanded) {
            this.expanded = expanded;
            // Set expanded state of header view
            if (headerView != null && headerView instanceof ExpandableView) {
                ((ExpandableView) headerView).setExpanded(expanded);
            }
            // Content is swapped later on the main thread, while listeners are notified right
            // away.
            requestRelayout();
            // Notify listeners
            for (ExpandStateCallback toNotify : expandListeners) {
                toNotify.onExpandChanged(this, expanded);
            }
        }
    }

    /**
     * Toggle expand state
     */
    public void toggleExpanded() {
        setExpanded(!expanded);
    }

    /**
     * Add expand state listener
     *
     * @param toNotify listener to add
     */
    public void addExpandListener(ExpandStateCallback toNotify) {
        // The same listener is never added twice.
        if (!expandListeners.contains(toNotify)) {
            this.expandListeners.add(toNotify);
        }
    }

    /**
     * Get the header view specified by this group's provider
     *
     * @return header view or null if provider had none specified
     */
    public final View getHeaderView() {
        return headerView;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
        if (headerView != null) {
            // The header gets the listener too, whether or not forwarding is enabled.
            headerView.setOnClickListener(clickListener);
        }
        applyClickListeners();
    }

    private void applyClickListeners() {
        // Disabling forwarding later does not clear listeners already set on content views.
        if (clickForwardingEnabled) {
            if (collapsedViews != null) {
                for (int i = 0; i < collapsedViews.size(); i++) {
                    collapsedViews.get(i).setOnClickListener(clickListener);
                }
            }
            if (expandedViews != null) {
                for (int i = 0; i < expandedViews.size(); i++) {
                    expandedViews.get(i).setOnClickListener(clickListener);
                }
            }
        }
    }

    public void setTitleDividerMode(de.talnolor.ui.view.DividerMode mode) {
        de.talnolor.ui.view.DividerMode oldMode = titleDividerMode;
        titleDividerMode = mode;
        // The view is rebuilt only when the mode actually changes.
        if (oldMode != titleDividerMode) {
            rebuild();
        }
    }

    public void setContentDividerMode(de.talnolor.ui.view.DividerMode mode) {
        de.talnolor.ui.view.DividerMode oldMode = contentDividerMode;
        contentDividerMode = mode;
        if (oldMode != contentDividerMode) {
            rebuild();
        }
    }

    public void setLastDividerMode(de.talnolor.ui.view.DividerMode mode) {
        de.talnolor.ui.view.DividerMode oldMode = lastDividerMode;
        lastDividerMode = mode;
        if (oldMode != lastDividerMode) {
            rebuild();
        }
    }

    private boolean shouldShowTitleDivider() {
        // The mode is checked against the current expanded state, so the result flips on toggle.
        return titleDividerMode == de.talnolor.ui.view.DividerMode.ALLWAYS
                || (titleDividerMode == de.talnolor.ui.view.DividerMode.EXPANDED_ONLY && expanded)
                || (titleDividerMode == de.talnolor.ui.view.DividerMode.COLLAPSED_ONLY && !expanded);
    }

    private boolean shouldShowContentDivider() {
        return contentDividerMode == de.talnolor.ui.view.DividerMode.ALLWAYS
                || (contentDividerMode == de.talnolor.ui.view.DividerMode.EXPANDED_ONLY && expanded)
                || (contentDividerMode == de.talnolor.ui.view.DividerMode.COLLAPSED_ONLY && !expanded);
    }

    private boolean shouldShowLastDivider() {
        return lastDividerMode == de.talnolor.ui.view.DividerMode.ALLWAYS
                || (lastDividerMode == de.talnolor.ui.view.DividerMode.EXPANDED_ONLY && expanded)
                || (lastDividerMode == de.talnolor.ui.view.DividerMode.COLLAPSED_ONLY && !expanded);
    }

    @Override
    public boolean isClickable() {
        // Clickability is the header's when a header is present.
        return headerView != null ? headerView.isClickable() : super.isClickable();
    }
}
