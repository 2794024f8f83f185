/*
 * Shows an OK/Cancel dialog titled with the given text for one RSS channel. OK hands this runnable
 * to SaveRssClickListener, which reads rss and fragment from it, and Cancel closes the dialog
 * without any action.
 */
package de.talnolor.ui.notification.push;

import android.support.v7.app.AlertDialog;

import de.talnolor.data.rss.RssChannel;

class ConfirmSaveRssRunnable implements Runnable {
    final SubscriptionsFragment fragment;
    final String title;
    final RssChannel rss;

    ConfirmSaveRssRunnable(SubscriptionsFragment fragment, String title, RssChannel rss) {
        this.fragment = fragment;
        this.title = title;
        this.rss = rss;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getContext());
        builder.setTitle(this.title).setPositiveButton(android.R.string.ok, new SaveRssClickListener(this)).setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }
}
