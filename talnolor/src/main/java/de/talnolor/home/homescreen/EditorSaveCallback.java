/*
 * Confirm-dialog callback for the home screen editor: on a positive answer it shows the target
 * fragment through the app with code 9, and on a negative answer it does nothing, so the editor
 * stays open.
 */
package de.talnolor.home.homescreen;

import de.talnolor.framework.TalnolorFragment;
import de.talnolor.main.ConfirmCallback;

class EditorSaveCallback implements ConfirmCallback {
    final HomeScreenEditorFragment editor;
    final TalnolorFragment target;

    EditorSaveCallback(HomeScreenEditorFragment editor, TalnolorFragment target) {
        this.editor = editor;
        this.target = target;
    }

    @Override
    public void onDialogResult(boolean ok, int id) {
        if (ok) {
            editor.talnolorContext.getApp().showFragment(target, target, 9);
        }
    }
}
