/*
 * Opens a MessagesFragment for the given channel id under the subscriptions fragment's parent
 * screen, using the push tag and 7 like the other screens opened here.
 */
package de.talnolor.ui.notification.push;

class OpenMessagesRunnable implements Runnable {
    final SubscriptionsFragment fragment;
    final String channelId;

    OpenMessagesRunnable(SubscriptionsFragment fragment, String channelId) {
        this.fragment = fragment;
        this.channelId = channelId;
    }

    @Override
    public void run() {
        this.fragment.talnolorContext.getApp().showScreen(new MessagesFragment(this.fragment.talnolorContext, this.fragment.parent, this.channelId), this.fragment.parent, "push", 7);
    }
}
