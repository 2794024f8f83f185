/*
 * Holds the options panel of a station table: a header that toggles the options content, a refresh
 * progress and button, two check boxes, a product filter bar and an auto-refresh note. User
 * actions go to the single OverviewOptionsCallback, while check changes made by code through
 * setChecked are kept silent by the notifying flag. Selection changes from the filter bar are
 * passed on to every registered ProductFilterItem, and the FilterHost calls are handed to the bar.
 * The panel starts collapsed, with refresh enabled and auto refresh hidden.
 */
package de.talnolor.ui.stationtable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.ui.view.ProductFilterBar;
import de.talnolor.ui.view.ProductSelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Collapsible options of a station table result: show date labels, show real-time times, the
 * product filter, and the refresh state with a refresh button.
 */
public class StationTableOverviewOptions extends LinearLayout implements FilterHost, ProductSelectionListener,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private TextView header;
    private LinearLayout content;
    private CheckBox dateCheck;
    private CheckBox timeCheck;
    private ProductFilterBar filterBar;
    private ProgressBar refreshProgress;
    private TextView refreshButton;
    private TextView autoRefreshText;
    /**
     * May be null; every use checks it first.
     */
    private OverviewOptionsCallback callback;
    /**
     * Items are never removed, and one added twice is notified twice.
     */
    private final List<ProductFilterItem> listeners = new ArrayList<>();
    /**
     * Starts true to match the content being hidden in init.
     */
    private boolean collapsed = true;
    /**
     * False only while setChecked runs, so onCheckedChanged ignores changes made by code; starts
     * true so user taps are reported.
     */
    private boolean notifying = true;

    public StationTableOverviewOptions(Context context) {
        super(context);
        init();
    }

    public StationTableOverviewOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StationTableOverviewOptions(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.haf_padding_content);

        LinearLayout headRow = new LinearLayout(getContext());
        headRow.setOrientation(HORIZONTAL);
        headRow.setPadding(padding, padding / 2, padding, padding / 2);
        header = new TextView(getContext());
        header.setText(R.string.haf_options);
        // Header and refresh button share this view's onClick, which tells them apart by identity.
        header.setOnClickListener(this);
        headRow.addView(header, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        refreshProgress = new ProgressBar(getContext());
        refreshProgress.setIndeterminate(true);
        refreshProgress.setVisibility(View.GONE);
        headRow.addView(refreshProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        refreshButton = new TextView(getContext());
        refreshButton.setText(R.string.haf_refresh);
        refreshButton.setPadding(padding, 0, 0, 0);
        refreshButton.setOnClickListener(this);
        headRow.addView(refreshButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(headRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        content.setPadding(padding, 0, padding, padding / 2);
        dateCheck = new CheckBox(getContext());
        dateCheck.setText(R.string.haf_option_show_date);
        // Both check boxes report to onCheckedChanged, which tells them apart by identity.
        dateCheck.setOnCheckedChangeListener(this);
        content.addView(dateCheck);
        timeCheck = new CheckBox(getContext());
        timeCheck.setText(R.string.haf_option_show_realtime);
        timeCheck.setOnCheckedChangeListener(this);
        content.addView(timeCheck);
        filterBar = new ProductFilterBar(getContext());
        filterBar.setSelectionChangedListener(this);
        content.addView(filterBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        autoRefreshText = new TextView(getContext());
        autoRefreshText.setText(R.string.haf_auto_refresh_active);
        autoRefreshText.setVisibility(View.GONE);
        content.addView(autoRefreshText);
        // Hidden at first to match collapsed being true.
        content.setVisibility(View.GONE);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCallback(OverviewOptionsCallback callback) {
        this.callback = callback;
    }

    /**
     * The date option is offered only where the configuration has display options.
     */
    public void setConfig(AppConfig config) {
        // Both check boxes are shown or hidden together by the same flag.
        boolean displayOptions = config.hasDisplayOptions();
        dateCheck.setVisibility(displayOptions ? View.VISIBLE : View.GONE);
        timeCheck.setVisibility(displayOptions ? View.VISIBLE : View.GONE);
    }

    public void showRemarks() {
        setChecked(timeCheck, true);
    }

    public void hideRemarks() {
        setChecked(timeCheck, false);
    }

    public void showDate() {
        setChecked(dateCheck, true);
    }

    public void hideDate() {
        setChecked(dateCheck, false);
    }

    /**
     * The real-time option is enabled only while some entry has real-time times.
     */
    public void setTimesAvailable(boolean available) {
        // Disabling leaves the checked state as it is.
        timeCheck.setEnabled(available);
    }

    /**
     * CompoundButton calls its listener during setChecked when the state changes, so the flag must
     * be false around the call to keep the callback silent; setting the same state calls nothing.
     */
    private void setChecked(CheckBox box, boolean checked) {
        notifying = false;
        box.setChecked(checked);
        notifying = true;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * Shows progress and disables the button; there is no counting, so one stopRefreshing undoes
     * any number of starts.
     */
    public void startRefreshing() {
        refreshProgress.setVisibility(View.VISIBLE);
        refreshButton.setEnabled(false);
    }

    public void stopRefreshing() {
        refreshProgress.setVisibility(View.GONE);
        refreshButton.setEnabled(true);
    }

    public void enableAutoRefresh() {
        autoRefreshText.setVisibility(View.VISIBLE);
    }

    public void disableAutoRefresh() {
        autoRefreshText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Each header tap flips the state; the callback hears of it after the content visibility
        // has changed.
        if (view == header) {
            collapsed = !collapsed;
            content.setVisibility(collapsed ? View.GONE : View.VISIBLE);
            if (callback != null) {
                callback.onCollapsedChanged();
            }
        } else if (view == refreshButton && callback != null) {
            callback.onRefreshClicked();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Changes made through setChecked, or any change while no callback is set, are dropped.
        if (!notifying || callback == null) {
            return;
        }
        if (button == dateCheck) {
            callback.onShowDateChanged(checked);
        } else if (button == timeCheck) {
            callback.onShowTimeChanged(checked);
        }
    }

    @Override
    public void addListener(ProductFilterItem item) {
        listeners.add(item);
    }

    @Override
    public void setAvailableProducts(int availableProducts, int productGroupsRes) {
        filterBar.setAvailableProducts(availableProducts, productGroupsRes);
    }

    @Override
    public void setSelectedProducts(int products) {
        filterBar.setSelectedProducts(products);
    }

    @Override
    public int getSelectedProducts() {
        return filterBar.getSelectedProducts();
    }

    @Override
    public void setFilterVisibility(int visibility) {
        filterBar.setVisibility(visibility);
    }

    @Override
    public void onSelectionChanged(int products) {
        // Listeners are told in the order they were added.
        for (ProductFilterItem listener : listeners) {
            listener.onProductsSelected(products);
        }
    }
}
