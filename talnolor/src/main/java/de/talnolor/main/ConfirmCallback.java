package de.talnolor.main;

/**
 * Gets the answer of a ConfirmDialog: whether it was confirmed, and the dialog's id. The dialog
 * calls onConfirm; implementers override whichever of the names they use, the others hand the
 * answer on.
 */
public interface ConfirmCallback {

    default void onConfirm(boolean confirmed, int id) {
        onDialogResult(confirmed, id);
    }

    default void onDialogResult(boolean confirmed, int id) {
        onQuitDialogResult(confirmed, id);
    }

    default void onQuitDialogResult(boolean confirmed, int id) {
        onResult(confirmed, id);
    }

    default void onResult(boolean confirmed, int id) {
    }
}
