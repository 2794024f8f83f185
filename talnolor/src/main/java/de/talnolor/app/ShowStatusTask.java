package de.talnolor.app;

import android.text.Html;

/**
 * Shows a short message as a toast; the html is reduced to its text.
 */
class ShowStatusTask implements Runnable {

    final TalnolorBaseApp app;
    final String html;
    final boolean longDuration;

    ShowStatusTask(TalnolorBaseApp app, String html, boolean longDuration) {
        this.app = app;
        this.html = html;
        this.longDuration = longDuration;
    }

    @Override
    public void run() {
        app.makeToast(Html.fromHtml(html.replace("<br>", "\n")).toString(), longDuration).show();
    }
}
