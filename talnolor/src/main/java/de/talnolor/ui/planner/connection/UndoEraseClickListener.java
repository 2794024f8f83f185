package de.talnolor.ui.planner.connection;

import android.view.View;

/**
 * Undo on the snackbar: the snackbar callback then keeps the favorite and restores the button.
 */
class UndoEraseClickListener implements View.OnClickListener {
    final SaveClickListener saveHandler;

    UndoEraseClickListener(final SaveClickListener saveHandler) {
        this.saveHandler = saveHandler;
    }

    @Override
    public void onClick(View v) {
        saveHandler.planner.quickActions.setSaveButtonState(true);
    }
}
