package de.talnolor.framework;

import de.talnolor.data.Location2;

/**
 * Closes the position dialog, hands the found address to the callback and shows the requesting
 * screen again.
 */
final class PositionResultTask implements Runnable {
    final LocationFinder finder;
    final Location2 location;

    PositionResultTask(LocationFinder finder, Location2 location) {
        this.finder = finder;
        this.location = location;
    }

    @Override
    public void run() {
        // dismiss, not cancel: a cancel would report the request as cancelled
        if (LocationUtil.progressDialog != null && LocationUtil.progressDialog.isShowing()) {
            LocationUtil.progressDialog.dismiss();
        }
        finder.resultCallback.onLocationPicked(location, finder.requestCode);
        if (finder.fragment != null) {
            finder.app.getApp().showScreen(finder.fragment, null, 9);
        }
    }
}
