package de.talnolor.ui.planner.connection;

import android.view.View;

/**
 * Undo on the snackbar: the snackbar callback then keeps the favorite and restores the button.
 */
class UndoEraseClickListener implements View.OnClickListener {
    final SaveClickListener saveFragment;

    UndoEraseClickListener(final SaveClickListener saveFragment) {
        this.saveFragment = saveFragment;
    }

    @Override
    public void onClick(View v) {
        saveFragment.planner.quickActions.setSaveButtonState(true);
    }
}
