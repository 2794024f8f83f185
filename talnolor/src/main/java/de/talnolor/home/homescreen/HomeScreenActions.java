/*
 * Menu actions for the home screen: an unlabeled cancel-kind button that shows the target fragment
 * passed in, and an Edit item with an icon that opens the home screen editor. The Edit item is
 * always created, but it is added to the menu only when config allows editing through an action.
 */
package de.talnolor.home.homescreen;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.ActionPage;

class HomeScreenActions extends ActionPage {
    final HomeFragment home;
    private final DialogButton spacerItem = new DialogButton("", DialogButton.kindCancel, 1);
    private DialogButton editItem;
    private TalnolorFragment targetFragment = null;

    /**
     * Creates the menu actions of the home screen.
     */
    public HomeScreenActions(HomeFragment home, TalnolorFragment targetFragment) {
        super(home.talnolorContext, home);
        this.home = home;
        editItem = new DialogButton(home.talnolorContext.getContext().getString(R.string.haf_action_edit_home_screen), DialogButton.kindMenuItem, 1);
        this.editItem.setImageResId(R.drawable.haf_ic_edit_push);
        this.targetFragment = targetFragment;
        home.addMenuItem(spacerItem);

        // Both flags must be set; otherwise editItem exists but never appears, so its branch in
        // onAction cannot be reached through the menu.
        if (AppConfig.getInstance().isHomeScreenEditable()
                && AppConfig.getInstance().isHomeScreenEditorOpenViaAction()) {
            home.addMenuItem(editItem);
        }
    }

    @Override
    public void onAction(DialogButton button, TalnolorFragment fragment) {
        super.onAction(button, fragment);
        if (button == spacerItem) {
            home.talnolorContext.getApp().showFragment(targetFragment, targetFragment, 9);
        } else if (button == editItem) {
            home.openEditor();
        }
    }
}
