/*
 * Sends the wearable a target location, then take-me-there and history data, in a fixed order.
 */
package de.talnolor.wear;

import de.talnolor.app.AppSettings;
import de.talnolor.app.SettingsStore;
import de.talnolor.data.Location2;
import de.talnolor.data.takemethere.StopList;

final class WearStartupTask implements Runnable {

    @Override
    public void run() {
        // Zu Beginn den aktuellen Zuhause-Eintrag aktualisieren
        Location2 toSend = null;
        // Home wins if bring-me-home is available, else the first stop if take-me-there is on and
        // the list is not empty; with neither, the location is requested instead.
        if (AppSettings.getInstance().isBringMeHomeAvailable()) {
            toSend = SettingsStore.getInstance().getHome();
        } else if (AppSettings.getInstance().isTakeMeThereEnabled() && StopList.getInstance().size() > 0) {
            toSend = StopList.getInstance().get(0).getLocation();
        }

        if (toSend == null) {
            WearSync.getInstance().requestHomeLocation(null);
        } else {
            WearSync.getInstance().sendHomeLocation(toSend, null);
        }

        // Four one-second pauses separate the five calls, blocking this thread about four seconds;
        // null callbacks mean no result comes back here.
        pauseBriefly();
        // The cast selects the requestTakeMeThereList overload that takes a WearCallback.
        WearSync.getInstance().requestTakeMeThereList((WearCallback) null);

        pauseBriefly();
        WearSync.getInstance().sendTakeMeThereItems(null);

        pauseBriefly();
        WearSync.getInstance().requestHistoryList(null);

        pauseBriefly();
        WearSync.getInstance().sendHistoryItems(null);
    }

    private void pauseBriefly() {
        try {
            // An interrupt only cuts this pause short; the later calls still run.
            Thread.sleep(1000, 0);
        } catch (InterruptedException e) {
            // This thread has been interrupted by another thread while it was asleep
            e.printStackTrace();
        }
    }
}
