package de.talnolor.startup;

import de.talnolor.app.AppConfig;
import de.talnolor.app.RunnableChain;
import de.talnolor.app.TalnolorBaseApp;
import de.talnolor.storage.AppStorage;

/**
 * The tasks at the head of every start chain: the "what's new" page when WHATS_NEW_ENABLED is set
 * and WHATS_NEW_ID differs from the id shown last.
 */
public final class StartupTasks {

    private StartupTasks() {
    }

    public static void addTo(TalnolorBaseApp app, RunnableChain chain) {
        AppConfig config = AppConfig.getInstance();
        String id = config.getWhatsNewId();
        if (config.isWhatsNewEnabled() && id != null && config.getWhatsNewUrl() != null
                && !id.equals(AppStorage.getPreferences("whatsnew").get("id"))) {
            chain.add(new WhatsNewTask(app, chain, id, config.getWhatsNewUrl()));
        }
    }
}
