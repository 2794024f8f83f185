/*
 * Applies the loading state to the planner's controls: the action menu items and each input widget
 * present in the layout are disabled while loading and enabled again afterwards.
 */
package de.talnolor.ui.planner.connection;

class EnableStateUpdater implements Runnable {
    final ConnectionRequestScreen planner;
    /**
     * True while loading; every control below gets the opposite value as its enabled state.
     */
    final boolean enabled;

    /**
     * enabled is the loading flag that is handed to the connection listener.
     */
    EnableStateUpdater(ConnectionRequestScreen connectionRequestScreen, boolean enabled) {
        this.planner = connectionRequestScreen;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // The menu receives the raw flag and inverts it inside setActionsEnabled, which also asks
        // the activity to rebuild its options menu.
        planner.actionsMenu.setActionsEnabled(this.enabled);
        if (planner.searchButton != null) {
            // While loading, each control is disabled. Controls missing from this layout are
            // skipped.
            planner.searchButton.setEnabled(!this.enabled);
        }
        if (planner.nowButton != null) {
            planner.nowButton.setEnabled(!this.enabled);
        }
        if (planner.optionsButtonText != null) {
            planner.optionsButtonText.setEnabled(!this.enabled);
        }
        if (planner.optionsToggle != null) {
            planner.optionsToggle.setEnabled(!this.enabled);
        }
        if (planner.searchHandler != null) {
            planner.searchHandler.setEnabled(!this.enabled);
        }
        if (planner.searchHandlerAlt != null) {
            planner.searchHandlerAlt.setEnabled(!this.enabled);
        }
        if (planner.currentPositionButton != null) {
            planner.currentPositionButton.setEnabled(!this.enabled);
        }
        if (planner.switchDirectionButton != null) {
            planner.switchDirectionButton.setEnabled(!this.enabled);
        }
        if (planner.deleteStartButton != null) {
            planner.deleteStartButton.setEnabled(!this.enabled);
        }
        // The start and target text fields are locked as well, so the locations cannot be edited
        // while a request runs.
        if (planner.inputStart != null) {
            planner.inputStart.setEnabled(!this.enabled);
        }
        if (planner.inputTarget != null) {
            planner.inputTarget.setEnabled(!this.enabled);
        }
    }
}
