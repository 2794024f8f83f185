package de.talnolor.ui.view;

/**
 * Tells a {@link QuickactionView} which of its actions to show.
 */
public interface QuickactionVisibility {

    boolean isNavigateVisible();

    boolean isMapVisible();

    boolean isExportVisible();

    boolean isCalendarVisible();

    boolean isSaveVisible();

    boolean isPushVisible();

    boolean isTicketsVisible();

    boolean isWearVisible();
}
