/*
 * Consumes queued hints that carry actions: it shows the hint text, runs the action on a thread,
 * waits for it to end and then dismisses the hint. The text stays up for at least one second. A
 * token from Cipher.create is checked before the action starts, and the method returns early when
 * the token is already cancelled.
 */
package de.talnolor.maps.overlays;

import android.view.ViewGroup;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.net.CancelToken;
import de.talnolor.net.Cipher;

import java.util.concurrent.BlockingQueue;

public class MapHintThreadConsumer extends MapHintConsumer<MapHintRunnable> {
    private AppEnvironment environment;

    public MapHintThreadConsumer(AppEnvironment appEnvironment, TalnolorDataTypes.MapHintType mapHintType, BlockingQueue<MapHintRunnable> blockingQueue, ViewGroup viewGroup) {
        super(appEnvironment.getContext(), blockingQueue, new MapHintRunnable(mapHintType, "", new HintWorker()), viewGroup);
        this.environment = appEnvironment;
    }

    @Override // de.talnolor.maps.overlays.MapHintConsumer
    protected void processItem(MapHintRunnable mapHintRunnable) {
        long startMillis = System.currentTimeMillis();
        // An action that is already a Thread is used as is; any other Runnable is wrapped in a new
        // Thread.
        Thread thread = mapHintRunnable.getAction() instanceof Thread ? (Thread) mapHintRunnable.getAction() : new Thread(mapHintRunnable.getAction());
        if (!thread.isInterrupted()) {
            showText(mapHintRunnable.getText());
            CancelToken token = Cipher.create(this.environment.getContext());
            try {
                if (!token.isCancelled()) {
                    thread.start();
                    thread.join();
                    long elapsedMillis = System.currentTimeMillis() - startMillis;
                    // Example: if the action took 300 ms, the method sleeps 700 ms more, so the
                    // text is visible for 1000 ms in all.
                    if (elapsedMillis < 1000) {
                        Thread.sleep(1000 - elapsedMillis);
                    }
                } else {
                    return;
                }
            } catch (Exception ignored) {
                // A failed start, join or sleep cancels the token and still reaches dismiss below.
                token.cancel();
            }
            dismiss();
        }
    }
}
