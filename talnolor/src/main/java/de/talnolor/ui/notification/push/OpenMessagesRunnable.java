package de.talnolor.ui.notification.push;

/**
 * Opens the message list for one channel id.
 */
class OpenMessagesRunnable implements Runnable {
    final SubscriptionsFragment fragment;
    final String messageId;

    OpenMessagesRunnable(SubscriptionsFragment f, String id) {
        this.fragment = f;
        this.messageId = id;
    }

    @Override
    public void run() {
        // MessagesFragment looks up its channel from this id; if none is found, it keeps the
        // generic title.
        this.fragment.talnolorContext.getNavigator().showScreen(new MessagesFragment(this.fragment.talnolorContext, this.fragment.parent, this.messageId), this.fragment.parent, "push", 7);
    }
}
