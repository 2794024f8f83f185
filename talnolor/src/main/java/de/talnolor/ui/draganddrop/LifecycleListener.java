package de.talnolor.ui.draganddrop;

/**
 * A view that takes part in drag and drop is told about each phase of a drag. Only views that
 * implement it can start a drag or take a drop.
 */
public interface LifecycleListener {
    /** The drag started on this view. */
    void onDragStarted();

    /** A drag moved over this view. */
    void onDragEntered();

    /** A drag left this view. */
    void onDragExited();

    /**
     * The drag ended on (or from) this view.
     *
     * @return whether the view allows the drag or drop
     */
    boolean onDragEnded();

    /** A drag ended over this view without being allowed. */
    void onDragCancelled();
}
