package de.talnolor.ui.draganddrop;

/**
 * Redraws the layout after drag and drop was switched off, so no line or arrow stays on screen.
 */
class DisableDragAndDropRunnable implements Runnable {
    final DragAndDropLayout layout;

    DisableDragAndDropRunnable(DragAndDropLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.invalidate();
    }
}
