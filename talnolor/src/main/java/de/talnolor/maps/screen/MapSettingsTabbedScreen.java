package de.talnolor.maps.screen;

import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.maps.model.OverlayGroup;
import de.talnolor.maps.model.ZoomParams;

import java.util.List;

/**
 * The map's layer settings divided by layer group, each group under its heading.
 */
public class MapSettingsTabbedScreen extends MapSettingsUntabbedScreen {

    public MapSettingsTabbedScreen(AppEnvironment env, TalnolorFragment parent, List<OverlayGroup> groups, ZoomParams zoomParams) {
        super(env, parent, groups, zoomParams);
    }

    @Override
    boolean showGroupHeaders() {
        return true;
    }
}
