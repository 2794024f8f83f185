package de.talnolor.ui.view;

/**
 * Quick action visibility made of one decision per action. Navigation is offered only for a
 * connection that still lies ahead; tickets go with tariffs; the watch button with pinning to the
 * watch.
 */
public abstract class QuickActionState implements QuickactionVisibility {

    private boolean upcoming = false;

    public void setUpcoming(boolean upcoming) {
        this.upcoming = upcoming;
    }

    public boolean showNavigateAction() {
        return upcoming;
    }

    public abstract boolean showMapAction();

    public abstract boolean showExportAction();

    public abstract boolean showCalendarAction();

    public abstract boolean showSaveAction();

    public abstract boolean showPushAction();

    public abstract boolean showTariffAction();

    public abstract boolean showWearAction();

    public abstract boolean showPinToWatchAction();

    @Override
    public boolean isNavigateVisible() {
        return showNavigateAction();
    }

    @Override
    public boolean isMapVisible() {
        return showMapAction();
    }

    @Override
    public boolean isExportVisible() {
        return showExportAction();
    }

    @Override
    public boolean isCalendarVisible() {
        return showCalendarAction();
    }

    @Override
    public boolean isSaveVisible() {
        return showSaveAction();
    }

    @Override
    public boolean isPushVisible() {
        return showPushAction();
    }

    @Override
    public boolean isTicketsVisible() {
        return showTariffAction();
    }

    @Override
    public boolean isWearVisible() {
        return showWearAction() || showPinToWatchAction();
    }
}
