/*
 * Holds one settings row's icon, title and click listener, set once through the nested Builder and
 * read back through getters. Builder setters return the builder so calls can chain. build copies
 * the builder's current values into a new item whose fields cannot change, and any field never set
 * stays null.
 */
package co.tallato.MVP.View.settings;

import android.view.View;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

/**
 * One row of the settings lists: an icon, a title and what a tap does. Built with Builder.
 */
public class SettingsItem {

    private final MaterialDrawableBuilder.IconValue icon;
    private final String title;
    private final View.OnClickListener onClickListener;

    private SettingsItem(Builder builder) {
        this.icon = builder.icon;
        this.title = builder.title;
        this.onClickListener = builder.onClickListener;
    }

    public MaterialDrawableBuilder.IconValue getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public static class Builder {

        private MaterialDrawableBuilder.IconValue icon;
        private String title;
        private View.OnClickListener onClickListener;

        public Builder setIcon(MaterialDrawableBuilder.IconValue icon) {
            this.icon = icon;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The listener is stored as given, so a null here gives an item whose getOnClickListener
         * returns null.
         */
        public Builder setSettingsItemClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Each build takes a snapshot of the fields, so later setter calls on the same builder do
         * not change items already built.
         */
        public SettingsItem build() {
            return new SettingsItem(this);
        }
    }
}
