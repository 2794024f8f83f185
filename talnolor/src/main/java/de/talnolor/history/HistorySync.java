/*
 * Decides whether stored history needs a recheck and, if so, queues a HistoryUpdateTask on the
 * given chain. The static mainScreen and historyStore it sets are read later by HistoryUpdateTask,
 * and started is true until the first call.
 */
package de.talnolor.history;

import android.content.Context;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.RunnableChain;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;
import de.talnolor.utils.AppHelper;

public class HistorySync {
    static AppEnvironment mainScreen;
    static Preferences historyStore;
    private static boolean started = true;

    public static void start(Context context, RunnableChain chain, AppEnvironment mainScreen) {
        HistorySync.mainScreen = mainScreen;
        // only the first call checks whether the history needs an update
        if (started) {
            started = false;
            if (isUpdateNeeded(context) && AppHelper.isNetworkAvailable(context)) {
                chain.add(new HistoryUpdateTask(context, chain));
            }
        }
    }

    /**
     * True only when the config has an update id above the stored one. A missing or null stored
     * value counts as 0, so a stored 3 and a configured 5 give true.
     */
    private static boolean isUpdateNeeded(Context context) {
        if (AppConfig.getInstance().hasHistorySyncAppUpdateId()) {
            historyStore = AppStorage.getPreferences("historysync");
            int historyUpdateId = 0;
            if (historyStore.contains("updateid")) {
                String historyUpdateIdStr = historyStore.get("updateid");
                if (historyUpdateIdStr != null) {
                    historyUpdateId = Integer.parseInt(historyUpdateIdStr);
                }
            }
            if (historyUpdateId < AppConfig.getInstance().getHistorySyncAppUpdateId()) {
                return true;
            }
        }
        return false;
    }
}
