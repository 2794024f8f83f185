/*
 * Routes clicks on the take-me-there editor's buttons and icon image to the screen's edit model by
 * view id, so one listener instance can serve all of them. Ids not listed are ignored. The
 * location, current position, icon, save and delete handlers get the clicked view; contact import
 * and cancel do not.
 */
package de.talnolor.ui.takemethere.screen;

import android.view.View;

import de.talnolor.android.R;

/**
 * The buttons of the editor, each passed to the edit model.
 */
class EditorClickListener implements View.OnClickListener {
    final TakeMeThereScreen screen;

    EditorClickListener(TakeMeThereScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_tmt_location) {
            screen.model.onLocationClicked(v);
        } else if (id == R.id.button_tmt_current_position) {
            screen.model.onCurrentPos(v);
        } else if (id == R.id.button_tmt_contact) {
            screen.model.onImportContact();
        } else if (id == R.id.image_tmt_icon) {
            screen.model.onEditIcon(v);
        } else if (id == R.id.button_tmt_save) {
            screen.model.onSave(v);
        } else if (id == R.id.button_tmt_delete) {
            screen.model.onDelete(v);
        } else if (id == R.id.button_tmt_cancel) {
            screen.model.onCancel();
        }
    }
}
