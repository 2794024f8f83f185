/*
 * Builds the screen for setting up a new widget, where a quick input panel offers history or
 * favorite entries for the requested widget kinds. The kinds come as strings in params, and
 * CONNECTION and STATIONTABLE are the ones checked. The panel is shown only when the current
 * online or offline mode has matching entries; otherwise a note takes its place.
 */
package de.talnolor.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.favorite.FavoriteData;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.view.QuickInputPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WidgetSettingsFragment extends TalnolorFragment {

    /**
     * Package-visible so SettingsPageListener can call onRefresh on it.
     */
    WidgetCallback settingsHost;
    private List<String> types = new ArrayList<String>();

    public WidgetSettingsFragment(AppEnvironment env, WidgetCallback settingsHost, String params[]) {
        super(env);
        this.settingsHost = settingsHost;
        setMenuListener(new SettingsPageListener(this, this));
        // params must not be null; the list is fixed-size and backed by the array.
        types = Arrays.asList(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_widget_settings_screen, container, false);

        TextView addNote = (TextView) view.findViewById(R.id.widget_add_note);
        TextView title_hint = (TextView) view.findViewById(R.id.widget_title_hint);

        // Online widgets switch the note and title to their online texts, while offline mode keeps
        // the layout's texts.
        if (AppConfig.getInstance().isOnlineWidgets()) {
            addNote.setText(R.string.haf_widget_settings_screen_add_online);
            title_hint.setText(R.string.haf_widget_settings_screen_title_online);
        }

        QuickInputPanel quickInputPanel = (QuickInputPanel) view.findViewById(R.id.tabhost_history);
        // An empty type list yields a one-slot array whose element is null.
        quickInputPanel.setupForWidgetCreation(talnolorContext, getChildFragmentManager(), new HistoryClickHandler(this), types.toArray(new String[1]));

        if (shouldShowPanel()) {
            quickInputPanel.setVisibility(View.VISIBLE);
            addNote.setVisibility(View.GONE);
        } else {
            quickInputPanel.setVisibility(View.GONE);
            addNote.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private boolean supportsConnections() {
        return types.contains("CONNECTION");
    }

    private boolean supportsStationTable() {
        return types.contains("STATIONTABLE");
    }

    private boolean shouldShowPanel() {

        // Offline mode checks search histories, and online mode checks saved favorites.
        if ((!AppConfig.getInstance().isOnlineWidgets()) && hasOfflineFavorites())
            return true;

        if ((AppConfig.getInstance().isOnlineWidgets()) && hasOnlineFavorites())
            return true;

        return false;
    }

    private boolean hasOfflineFavorites() {
        return (supportsConnections() && FavoriteData.getConnectionHistory().getCount() > 0 ||
                supportsStationTable() && FavoriteData.getStationTableHistory().getCount() > 0);
    }

    private boolean hasOnlineFavorites() {
        // For station boards, a config flag picks station-board favorites over location favorites.
        return (supportsConnections() && FavoriteManager.getConnectionFavorites().getCount() > 0) ||
                (supportsStationTable() && (AppConfig.getInstance().getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false) ? FavoriteManager.getStationBoardFavorites().getCount() > 0 : FavoriteManager.getLocationFavorites().getCount() > 0));
    }


}
