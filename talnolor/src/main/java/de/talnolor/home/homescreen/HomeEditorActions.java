/*
 * Menu actions for the home screen editor: the constructor adds an unlabeled cancel-kind button
 * and a localized Done item to the editor's menu, and onAction sends both to saveAndExit with the
 * stored target fragment.
 */
package de.talnolor.home.homescreen;

import de.talnolor.android.R;
import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.ActionPage;

class HomeEditorActions extends ActionPage {
    final HomeScreenEditorFragment editor;
    private final DialogButton spacerItem = new DialogButton("", DialogButton.kindCancel, 1);
    private DialogButton doneItem;
    private TalnolorFragment targetFragment = null;

    /**
     * Creates the menu actions of the home screen editor.
     */
    public HomeEditorActions(HomeScreenEditorFragment editor, TalnolorFragment targetFragment) {
        super(editor.talnolorContext, editor);
        this.editor = editor;
        doneItem = new DialogButton(editor.talnolorContext.getContext().getString(R.string.haf_action_done), DialogButton.kindMenuItem, 1);
        this.targetFragment = targetFragment;
        editor.addMenuItem(spacerItem);
        editor.addMenuItem(doneItem);
    }

    @Override
    public void onAction(DialogButton button, TalnolorFragment fragment) {
        super.onAction(button, fragment);
        // Buttons are matched by identity: the cancel-kind button asks before saving changes,
        // while Done saves any changes without a dialog.
        if (button == spacerItem) {
            editor.saveAndExit(targetFragment, false);
        } else if (button == doneItem) {
            editor.saveAndExit(targetFragment, true);
        }
    }
}
