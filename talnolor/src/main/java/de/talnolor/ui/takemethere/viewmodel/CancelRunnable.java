package de.talnolor.ui.takemethere.viewmodel;

/**
 * The user confirmed to drop the changes: editing ends without saving.
 */
class CancelRunnable implements Runnable {
    final TakeMeThereItemEditModel owner;

    CancelRunnable(TakeMeThereItemEditModel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.finishEditing();
    }
}
