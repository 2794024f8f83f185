/*
 * Shows a message box for a caller thread and blocks that thread until the message is
 * acknowledged. invokeMessageBox logs the text, posts a MessageBoxRunnable with a fresh monitor
 * object to the main thread, then waits on that object until messageAcknowledged reads true.
 */
package de.talnolor.android;

import android.content.Context;
import android.util.Log;

import de.talnolor.utils.AppHelper;

public class JNICallback {

  public static final Object LOCK = new Object(); 
  private static MessageDialog dialog = null;
  static Context appContext;
  public static boolean messageAcknowledged = false;

  public synchronized static void invokeMessageBox(String caption, String text) {

    Log.e(caption, text);
    if ( dialog == null ) {

      synchronized (LOCK) {

        final Object endOfMessageSyncObject = new Object();

        AppHelper.runOnMainThread( new MessageBoxRunnable( caption, text, endOfMessageSyncObject ));

        synchronized (endOfMessageSyncObject) {
          while (!messageAcknowledged) {
            try {
              endOfMessageSyncObject.wait();
            } catch (InterruptedException e) {
              // keep waiting until the message is acknowledged
            }
          }
        }

        // Resetting the shared flag lets the next call wait again.
        messageAcknowledged = false;

      }

    }
  }

  public static void setContext( Context appContext ) {
    JNICallback.appContext = appContext;
  }

}
