/*
 * Renders each navigation drawer row from the provider's parallel per-item arrays: index i of
 * tags, titles, icons, textColors and backgrounds all describe the same row. getView picks an
 * icon-plus-title layout or a text-only layout, sets the list's checked state for the highlighted
 * entry, and for the row tagged "push" hands its views to the provider so badge updates can
 * restyle them later. Rows with a null tag are disabled, and list positions are offset by the
 * header count of provider.mDrawerList.
 */
package de.talnolor.app.menu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.android.R;

public class DrawerAdapter extends ArrayAdapter<String> {

    /**
     * When true and an external drawer is set, highlighting targets the external drawer's list and
     * marks the entry matching externalStack instead of the active tag.
     */
    protected boolean useExternalList = false;

    final TalnolorDrawerProvider provider;

    public DrawerAdapter(TalnolorDrawerProvider provider, Context context) {
        // The tags array backs the adapter, so the row count equals tags.length.
        super(context, 0, provider.tags);
        this.provider = provider;
    }

    @Override
    public boolean isEnabled(int position) {
        // A null tag marks a row the list will not let the user click.
        return provider.tags[position] != null;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row.
        return false;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Reuses convertView when given; otherwise inflates without attaching, because the list
        // adds the row itself.
        ViewGroup vg = convertView != null ? (ViewGroup) convertView : (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.haf_nav_draweritem, parent, false);
        boolean isActive = provider.tags[position] != null && provider.tags[position].equals(provider.activeTag);

        ImageView iconHeader = (ImageView) vg.findViewById(R.id.left_image);
        iconHeader.setImageDrawable(provider.icons[position]);

        TextView titleHeader = (TextView) vg.findViewById(R.id.text);

        // Titles may carry markup, which Html.fromHtml turns into styled text for the icon layout.
        titleHeader.setText(provider.titles[position] != null ? Html.fromHtml(provider.titles[position]) : null);
        titleHeader.setTextColor(provider.textColors[position]);

        if (provider.externalDrawerLayout != null && provider.externalStack != null) {
            ListView highlightList;
            if (useExternalList) {
                highlightList = (ListView) provider.externalDrawerLayout.findViewById(R.id.drawer_list);
            } else {
                highlightList = provider.mDrawerList;
            }
            // Internal mode compares against the active tag, external mode against the
            // externalStack tag.
            if ((!useExternalList && isActive) || (useExternalList && provider.externalStack.equals(provider.tags[position]))) {
                // List positions count header views: with one header, tag index 2 is list position
                // 3.
                highlightList.setItemChecked(provider.mDrawerList.getHeaderViewsCount() + position, true);
                iconHeader.setImageState(TalnolorDrawerProvider.ICON_STATE_CHECKED, true);
            } else {
                highlightList.setItemChecked(provider.mDrawerList.getHeaderViewsCount() + position, false);
                iconHeader.setImageState(TalnolorDrawerProvider.ICON_STATE_UNCHECKED, true);
            }
        } else {
            if (isActive) {
                provider.mDrawerList.setItemChecked(provider.mDrawerList.getHeaderViewsCount() + position, true);
                iconHeader.setImageState(TalnolorDrawerProvider.ICON_STATE_CHECKED, true);
            } else {
                provider.mDrawerList.setItemChecked(provider.mDrawerList.getHeaderViewsCount() + position, false);
                iconHeader.setImageState(TalnolorDrawerProvider.ICON_STATE_UNCHECKED, true);
            }
        }

        View divider = vg.findViewById(R.id.drawer_divider);
        TextView titleSingle = (TextView) vg.findViewById(R.id.text_no_icon);
        titleSingle.setTextColor(provider.textColors[position]);

        // Without an icon the row shows only titleSingle, with the title text set unparsed.
        if (provider.icons[position] == null) {
            iconHeader.setVisibility(View.GONE);
            titleHeader.setVisibility(View.GONE);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
            titleSingle.setText(provider.titles[position]);
            titleSingle.setVisibility(View.VISIBLE);
        } else if (convertView != null) {
            iconHeader.setVisibility(View.VISIBLE);
            titleHeader.setVisibility(View.VISIBLE);
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }
            titleSingle.setVisibility(View.GONE);
        }

        // Handle push messages
        if ("push".equals(provider.tags[position])) {
            // The previously captured badge view may now be showing another row, so it is hidden
            // before the reference moves to this row's view.
            if (provider.textPushMessages != null) provider.textPushMessages.setVisibility(View.GONE);
            provider.textPushMessages = (TextView) vg.findViewById(R.id.right_text);
            provider.imagePushStackIcon = iconHeader;
            provider.textPushStackName = titleHeader;
            // The original color and icon are saved so updatePushMessageLineHighligt can undo the
            // highlight.
            provider.pushStackNameOriginalTextColor = titleHeader.getTextColors();
            provider.pushStackOriginalIcon = iconHeader.getDrawable();
            provider.updatePushMessageStatus(getContext());
        }

        if (provider.backgrounds[position] != null) {
            // newDrawable gives each row its own Drawable instance rather than attaching the
            // stored object to several views.
            vg.setBackgroundDrawable(provider.backgrounds[position].getConstantState().newDrawable());
        } else {
            // Rows without a configured background get the default item background.
            vg.setBackgroundResource(R.drawable.haf_draweritem_background);
        }

        return vg;
    }

}
