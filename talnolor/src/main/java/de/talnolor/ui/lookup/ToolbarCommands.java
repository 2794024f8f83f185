/*
 * Manages the map, list and refresh menu commands of a screen container and switches it between
 * its list and map screens. Loading and map visibility live as flags on the owner: setLoading
 * writes the loading flag, onAction reads both flags, and updateCommands rebuilds the menu from
 * the map flag. Commands it does not handle fall through to ActionPage.
 */
package de.talnolor.ui.lookup;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.maps.model.MapOverlay;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.utils.ActionPage;
import de.talnolor.utils.AppHelper;

public class ToolbarCommands extends ActionPage {
    final ScreenContainer owner;

    public ToolbarCommands(ScreenContainer container) {
        super(container.talnolorContext, container, container.parentScreen);
        this.owner = container;
        // the commands read their labels through the owner, so they are created once it is set
        this.showMapCommand = new DialogButton(owner.talnolorContext.getContext().getString(R.string.haf_show_map),
                DialogButton.kindMenuItem, 2);
        this.showListCommand = new DialogButton(owner.talnolorContext.getContext().getString(R.string.haf_show_list),
                DialogButton.kindMenuItem, 2);
        this.refreshCommand = new DialogButton(owner.talnolorContext.getContext().getString(R.string.haf_refresh),
                DialogButton.kindMenuItem, 4);
        this.refreshCommand.setImageResId(R.drawable.haf_action_refresh);
        this.showMapCommand.setImageResId(R.drawable.haf_action_map);
        this.showListCommand.setImageResId(R.drawable.haf_action_connection);
    }

    public DialogButton showMapCommand;
    public DialogButton showListCommand;
    public DialogButton refreshCommand;

    @Override
    public void onAction(DialogButton item, TalnolorFragment page) {
        // Refresh is handled only while the list is shown, and map or list switching only while
        // not loading; a blocked command falls through to the superclass handler.
        if (item == refreshCommand && !owner.mapShown) {
            owner.listScreen.refresh();
        } else if (item == showMapCommand && !owner.loading) {
            showMap();
        } else if (item == showListCommand && !owner.loading) {
            owner.showContent(owner.listScreen, true);
        } else {
            super.onAction(item, page);
        }
    }

    public void setLoading(boolean loading) {
        owner.loading = loading;
    }

    public void updateCommands() {
        // With the map shown only the list command remains; otherwise refresh and map are added
        // when the configuration allows, and the list command is removed except in tablet mode,
        // where it is left as it is.
        if (owner.mapShown) {
            owner.removeMenuItem(showMapCommand);
            owner.removeMenuItem(refreshCommand);
            owner.addMenuItem(showListCommand);
        } else {
            if (AppConfig.getInstance().isHybridOrButtonRefresh() && owner.isRefreshable()) {
                owner.addMenuItem(refreshCommand);
            }
            if (AppConfig.getInstance().getBoolean("JOURNEY_DETAILS_MAP_COMMAND", true) && owner.listScreen.canShowMap()
                    && !AppHelper.tabletMode) {
                owner.addMenuItem(showMapCommand);
            }
            if (!AppHelper.tabletMode) {
                owner.removeMenuItem(showListCommand);
            }
        }
    }

    public void showMap() {
        // The map screen is built once, with an overlay from the journey held at that moment;
        // later calls reuse it unchanged, even after a new journey arrives.
        if (owner.mapScreen == null) {
            owner.mapScreen = new BasicMapScreen(owner.talnolorContext, owner);
            MapOverlay overlay = owner.mapScreen.createOverlay(owner.journey);
            owner.mapScreen.showOverlay(overlay, true);
        }
        owner.showContent(owner.mapScreen, true);
    }

}
