/*
 * Builds a scrolling column of check boxes, one for each setting of each overlay group, and gives
 * every box a SettingSwitch that writes its changes straight back to that group. A subclass turns
 * on a heading above each group by overriding showGroupHeaders. The built view is kept in rootView
 * and returned again on later onCreateView calls, so it is built only once for each instance of
 * this screen.
 */
package de.talnolor.maps.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.maps.model.OverlayGroup;
import de.talnolor.maps.model.ZoomParams;

import java.util.List;

/**
 * The map's layer settings on one page: a switch for each setting of each layer group.
 */
public class MapSettingsUntabbedScreen extends TalnolorFragment {

    final TalnolorFragment parentScreen;
    final List<OverlayGroup> groups;
    final ZoomParams zoomParams;
    private View rootView;

    public MapSettingsUntabbedScreen(AppEnvironment env, TalnolorFragment parent, List<OverlayGroup> groups, ZoomParams zoomParams) {
        super(env);
        this.parentScreen = parent;
        this.groups = groups;
        this.zoomParams = zoomParams;
    }

    /**
     * Whether each group gets a heading.
     */
    boolean showGroupHeaders() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the view; later calls reuse it, and a view can have just one
        // parent, so a reused view is first taken out of the parent it had before.
        if (rootView == null) {
            Context context = inflater.getContext();
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            for (OverlayGroup group : groups) {
                // Called once for each group, so a subclass that returns true gets one heading
                // above every group's boxes.
                if (showGroupHeaders()) {
                    TextView header = new TextView(context);
                    header.setText(group.getName());
                    list.addView(header);
                }
                for (String setting : group.getSettings()) {
                    CheckBox box = new CheckBox(context);
                    box.setText(setting);
                    // The start state is read from the group before the listener is attached on
                    // the next line, so setting it here does not call setEnabled.
                    box.setChecked(group.isEnabled(setting));
                    box.setOnCheckedChangeListener(new SettingSwitch(group, setting));
                    list.addView(box);
                }
            }
            ScrollView scroll = new ScrollView(context);
            scroll.addView(list);
            rootView = scroll;
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /** Switches one setting of a group. */
    static class SettingSwitch implements CompoundButton.OnCheckedChangeListener {
        final OverlayGroup group;
        final String setting;

        SettingSwitch(OverlayGroup group, String setting) {
            this.group = group;
            this.setting = setting;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Changes only the group's state for this setting; nothing is saved or redrawn here.
            group.setEnabled(setting, isChecked);
        }
    }
}
