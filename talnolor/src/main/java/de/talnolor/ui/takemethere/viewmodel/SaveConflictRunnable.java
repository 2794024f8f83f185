package de.talnolor.ui.takemethere.viewmodel;

import de.talnolor.data.takemethere.StopList;

/**
 * Confirmed action of the name-exists dialog. It runs only when the new name differs from
 * savedName and is already used by another entry.
 */
class SaveConflictRunnable implements Runnable {
    final TakeMeThereItemEditModel owner;
    final StopList store;

    SaveConflictRunnable(TakeMeThereItemEditModel owner, StopList store) {
        this.owner = owner;
        this.store = store;
    }

    @Override
    public void run() {
        // remove old entry, if saving under a new name
        if (owner.savedName != null) {
            // remove old entry
            store.remove(owner.savedName);
        }
        // save overriding an existing entry (the new one)
        owner.saveItem(owner.item.getName());
        // The editor closes only after the store has been updated.
        owner.finishEditing();
    }
}
