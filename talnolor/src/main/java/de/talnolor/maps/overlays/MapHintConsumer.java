package de.talnolor.maps.overlays;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.BlockingQueue;

/**
 * Takes the hints of one type from a queue, one after the other, and shows each over the map
 * while a subclass processes it. Putting the stop hint into the queue ends the consumer.
 */
public abstract class MapHintConsumer<T extends MapHint> extends Thread {
    private final Context context;
    private final BlockingQueue<T> queue;
    private final T stopHint;
    private final ViewGroup container;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private TextView hintView;

    protected MapHintConsumer(Context context, BlockingQueue<T> queue, T stopHint, ViewGroup container) {
        this.context = context;
        this.queue = queue;
        this.stopHint = stopHint;
        this.container = container;
    }

    public T getStopHint() {
        return stopHint;
    }

    /**
     * Ends the consumer once the hints queued before are done.
     */
    public void finish() {
        queue.offer(stopHint);
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                T item = queue.take();
                if (item == stopHint) {
                    break;
                }
                processItem(item);
            }
        } catch (InterruptedException e) {
            interrupt();
        }
        dismiss();
    }

    protected abstract void processItem(T item);

    /**
     * Shows the text over the map, on the main thread.
     */
    protected void showText(final String text) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (container == null) {
                    return;
                }
                if (hintView == null) {
                    hintView = new TextView(context);
                    container.addView(hintView);
                }
                hintView.setText(text);
            }
        });
    }

    /**
     * Takes the shown text away, on the main thread.
     */
    protected void dismiss() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (container != null && hintView != null) {
                    container.removeView(hintView);
                }
                hintView = null;
            }
        });
    }
}
