/*
 * Builds one row of the settings lists from a SettingsItem: the row inflates its layout into
 * itself, binds its text and icon views, then copies in the item's title, icon and click listener.
 */
package co.tallato.MVP.View.settings;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class SettingsItemView extends LinearLayout {

    @BindView(R.id.settingsItemText)
    TextView settingsItemText;

    @BindView(R.id.settingsItemIcon)
    MaterialIconView settingsItemIcon;

    public SettingsItemView(Context context) {
        // Inflates nothing, so with this constructor the bound fields stay null.
        super(context);
    }

    public SettingsItemView(Context context, SettingsItem settingsItem) {
        super(context);

        // When a root is given, the layout is attached to this view and the call returns this view
        // itself, so binding it fills this row's fields.
        View view = inflate(context, R.layout.settings_rec_view_items, this);
        ButterKnife.bind(view);
        init(settingsItem);
    }

    private void init(SettingsItem settingsItem) {
        // Needs a non-null item whose title and icon fit the text and icon views.
        settingsItemText.setText(settingsItem.getTitle());
        settingsItemIcon.setIcon(settingsItem.getIcon());
        this.setClickable(true);
        this.setOnClickListener(settingsItem.getOnClickListener());
    }
}
