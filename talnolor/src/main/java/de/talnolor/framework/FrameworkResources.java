package de.talnolor.framework;

/**
 * Resources of the framework that must not outlive a paused activity.
 */
public class FrameworkResources {

    private FrameworkResources() {
    }

    /**
     * Closes the shared position dialog, whose window belongs to the activity.
     */
    public static void release() {
        LocationUtil.cancelProgress();
        LocationUtil.progressDialog = null;
    }
}
