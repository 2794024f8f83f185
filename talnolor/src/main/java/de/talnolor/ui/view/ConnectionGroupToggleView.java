/*
 * A toggle for one connection group that shows the group's icon plus the shortest duration and
 * fewest changes found in a ConnectionList. Construction reads the show flags and sets a default
 * background, and onFinishInflate finds the child views by id. setGroup stores the group,
 * registers a ConnectionGroupToggleCallback on the registry and resets the texts. updateTexts
 * refreshes the icon and texts, falling back to dash placeholders while there is no group or no
 * list. The content description combines group name, duration text and a one-based column
 * position.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.utils.TalnolorTextFormatter;
import de.talnolor.utils.ViewUtils;

public class ConnectionGroupToggleView extends LinearLayout {

    /**
     * Visibility flags for the duration and changes texts, taken from XML attributes or, when
     * those are unset, from bool resources.
     */
    private boolean showDuration;
    private boolean showChanges;

    private ConnectionGroupConfiguration group;
    private Context context;

    private ImageView iconView;
    private TextView durationView;
    private TextView changesView;
    private TextView additionalView;

    /**
     * One-based column position, written by setSelectedColumnIndex and read only by
     * getContentDescription.
     */
    private int selectedColumnIndex;

    public ConnectionGroupToggleView(Context context) {
        super(context);
        initView(context, null);
    }

    public ConnectionGroupToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ConnectionGroupToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        readAttributes(attrs);
        this.context = context;

        // A background set in XML or by style is kept; only a view without one gets the default
        // toggle drawable.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.haf_button_complex_toggle);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor the child lookups and text formatting are skipped.
        if (isInEditMode()) {
            return;
        }
        iconView = findViewById(R.id.image_conngrouptoggle_icon);
        durationView = findViewById(R.id.text_conngrouptoggle_duration);
        changesView = findViewById(R.id.text_conngrouptoggle_changes);
        additionalView =  findViewById(R.id.text_conngrouptoggle_additional);

        // Passing no list shows the dash placeholders until real data arrives.
        updateTexts((ConnectionList) null);
    }

    private void readAttributes(AttributeSet attributeSet) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.ConnectionGroupToggleView, 0, 0);

        try {
            showDuration = a.getBoolean(R.styleable.ConnectionGroupToggleView_showDuration, getContext().getResources().getBoolean(R.bool.haf_connection_group_show_duration));
            showChanges = a.getBoolean(R.styleable.ConnectionGroupToggleView_showChanges, getContext().getResources().getBoolean(R.bool.haf_connection_group_show_changes));
        } finally {
            a.recycle();
        }
    }

    /**
     * Each child view may be missing from the layout, so each one is null-checked. The method is
     * package-private, so code in this package can call it with a fresh list.
     */
    void updateTexts(ConnectionList list) {
        if (iconView != null) {
            iconView.setImageDrawable(getIconDrawable());
        }

        if (durationView != null) {
            durationView.setText(getDurationText(list));
            ViewUtils.setVisible(durationView, showDuration);
        }

        if (changesView != null) {
            changesView.setText(getChangesText(list));
            ViewUtils.setVisible(changesView, showChanges);
        }
    }

    public void setSelectedColumnIndex(int selectedColumnIndex) {
        // Adds 1, so a zero-based column 0 is stored as 1 and sits next to the column count in the
        // description.
        this.selectedColumnIndex = selectedColumnIndex + 1;
    }

    @Override
    public CharSequence getContentDescription() {
        int columnCount = getContext().getResources().getInteger(R.integer.haf_connection_toggle_column_count);
        // Before setGroup no group name is known, so the inherited description is used.
        if (group == null) {
            return super.getContentDescription();
        }
        // Uses whatever duration text is currently displayed, or an empty string when the duration
        // view was not found.
        CharSequence durationText = durationView != null ? durationView.getText() : "";
        return context.getString(R.string.haf_descr_conn_cluster, group.getName(), durationText, selectedColumnIndex, columnCount);
    }

    public void setGroup(ConnectionGroupConfiguration group, ConnectionDataRegistry registry) {
        this.group = group;
        // Each call registers a new callback that wraps this view.
        registry.addListener(new ConnectionGroupToggleCallback(this));
        updateTexts((ConnectionList) null);
    }

    @Nullable
    private Drawable getIconDrawable() {
        if (group == null || group.getIcon() == null) {
            return null;
        } else {
            // The icon is resolved by name at runtime, so icon "bus" looks up the drawable
            // haf_button_group_bus in the app package. getIdentifier returns 0 when no such
            // drawable exists, which logs and shows the broken-file drawable instead.
            String iconName = "haf_button_group_" + group.getIcon();
            int resId = getContext().getResources().getIdentifier(iconName, "drawable", getContext().getPackageName());

            if (resId == 0) {
                Log.i("ConnGroupToggleView", "Could not find connection group icon '" + iconName + "'");
                return ContextCompat.getDrawable(getContext(), R.drawable.haf_file_broken);
            }

            return ContextCompat.getDrawable(getContext(), resId);
        }
    }

    private String getDurationText(ConnectionList list) {
        String durationText = "--:--";
        if (group != null) {
            // Integer.MAX_VALUE marks that no connection was seen. With durations 45, 30 and 52
            // the loop ends at 30, which is formatted, while a null or empty list leaves MAX_VALUE
            // and yields the placeholder.
            int minDuration = Integer.MAX_VALUE;
            if (list != null) {
                for (int index = 0, len = list.getConnectionCount(); index < len; index++) {
                    minDuration = Math.min(list.getConnection(index).getDuration(), minDuration);
                }
            }
            durationText = minDuration != Integer.MAX_VALUE ? TalnolorTextFormatter.formatDuration(getContext(), minDuration, true, true) : "--:--";
        }
        return durationText;
    }

    private String getChangesText(ConnectionList list) {
        String changesText = "-- --";
        if (group != null) {
            // Same minimum search for changes: counts 2, 0 and 1 give 0, which is shown through
            // haf_changes_short as the string "0".
            int minChanges = Integer.MAX_VALUE;
            if (list != null) {
                for (int index = 0, len = list.getConnectionCount(); index < len; index++) {
                    minChanges = Math.min(list.getConnection(index).getChangeCount(), minChanges);
                }
            }
            changesText = minChanges != Integer.MAX_VALUE ? context.getResources().getString(R.string.haf_changes_short, String.valueOf(minChanges)) : "-- --";
        }
        return changesText;
    }
}
