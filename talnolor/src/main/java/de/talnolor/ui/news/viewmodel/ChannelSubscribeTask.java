/*
 * Toggles a channel's subscription off the main thread. onPreExecute sets the model's subscribing
 * flag, and RssSubscriptions.toggle runs in the background. onPostExecute clears the flag,
 * refreshes the channel bindings and shows the returned string as a message when it is not null.
 */
package de.talnolor.ui.news.viewmodel;

import android.os.AsyncTask;

import de.talnolor.data.rss.RssSubscriptions;

class ChannelSubscribeTask extends AsyncTask<Void, Void, String> {
    final Actions actions;
    private final RssChannelViewModel model;

    ChannelSubscribeTask(Actions actions, RssChannelViewModel model) {
        this.actions = actions;
        this.model = model;
    }

    @Override
    protected String doInBackground(Void... params) {
        return toggleInBackground(params);
    }

    protected String toggleInBackground(Void... params) {
        return RssSubscriptions.toggle(model.getChannel(), actions.app.getContext());
    }

    @Override
    protected void onPreExecute() {
        model.setSubscribing(true);
    }

    @Override
    protected void onPostExecute(String result) {
        onSubscriptionResult(result);
    }

    protected void onSubscriptionResult(String result) {
        model.setSubscribing(false);
        model.notifyChannelChanged();
        actions.showErrorMessage(result);
    }
}
