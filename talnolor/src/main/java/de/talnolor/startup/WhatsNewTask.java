/*
 * A start-chain step that records the "what's new" id, opens the URL in WebViewActivity with a
 * localized title, and hands on to the chain.
 */
package de.talnolor.startup;

import android.content.Intent;
import android.net.Uri;

import de.talnolor.android.R;
import de.talnolor.app.DelegatingRunnable;
import de.talnolor.app.RunnableChain;
import de.talnolor.app.TalnolorBaseApp;
import de.talnolor.app.WebViewActivity;
import de.talnolor.storage.AppStorage;

/**
 * Opens the "what's new" page once per id and goes on with the chain.
 */
class WhatsNewTask extends DelegatingRunnable {

    final TalnolorBaseApp app;
    final String id;
    final String url;

    WhatsNewTask(TalnolorBaseApp app, RunnableChain chain, String id, String url) {
        super(chain);
        this.app = app;
        this.id = id;
        this.url = url;
    }

    @Override
    public void run() {
        // The id is stored before the page opens, so StartupTasks won't add this task on later
        // starts, even if the page is closed at once.
        AppStorage.getPreferences("whatsnew").put("id", id);
        app.startActivity(new Intent(app, WebViewActivity.class)
                .setData(Uri.parse(url))
                .putExtra(Intent.EXTRA_TITLE, app.getString(R.string.haf_whats_new)));
        // Called straight after startActivity, so the chain doesn't wait for the page to close.
        execute();
    }
}
