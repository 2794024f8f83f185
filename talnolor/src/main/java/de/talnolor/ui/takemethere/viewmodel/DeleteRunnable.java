/*
 * Runs once deletion is confirmed: removes the entry stored under the saved name from StopList,
 * then leaves the editor.
 */
package de.talnolor.ui.takemethere.viewmodel;

import de.talnolor.data.takemethere.StopList;

class DeleteRunnable implements Runnable {
    final TakeMeThereItemEditModel owner;

    DeleteRunnable(TakeMeThereItemEditModel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        StopList.getInstance().remove(owner.savedName);
        owner.finishEditing();
    }
}
