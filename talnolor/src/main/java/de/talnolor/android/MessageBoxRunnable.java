package de.talnolor.android;

/**
 * Shows a kernel message on the main thread. Without a context there is nobody to ask, and the
 * message counts as acknowledged at once.
 */
class MessageBoxRunnable implements Runnable {

    final String caption;
    final String text;
    final Object syncObject;

    MessageBoxRunnable(String caption, String text, Object syncObject) {
        this.caption = caption;
        this.text = text;
        this.syncObject = syncObject;
    }

    @Override
    public void run() {
        if (JNICallback.appContext == null) {
            MessageDialog.acknowledge(syncObject);
            return;
        }
        new MessageDialog(JNICallback.appContext, caption, text, syncObject).show();
    }
}
