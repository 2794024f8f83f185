package de.talnolor.tracking;

import de.talnolor.net.ConnectionFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * Runnable for doing the actual transmission of the tracking data.
 */
class HttpRequestTask implements Runnable {

    private String url;
    final HttpUsageTracker tracker;

    public HttpRequestTask(HttpUsageTracker tracker, String url) {
        this.tracker = tracker;
        this.url = url;
    }

    /**
     * Every failure ends the run quietly. Nothing is retried.
     */
    @Override
    public void run() {
        // Send connection to given webpage
        InputStream input = null;

        try {
            URLConnection con = ConnectionFactory.openConnection(tracker.context, url);
            // 10000 ms, or 10 s, applies to connecting and to each read separately.
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            // Opening the stream sends the request. The body is read to the end and then
            // discarded.
            input = con.getInputStream();
            byte[] buffer = new byte[1024];

            while (input.read(buffer) != -1) {
                //empty stream
            }
        } catch (Exception e) {
            // fail: not sent, but we don't care
        } finally {
            if (input != null) {
                try {
                    input.close();
                }
                catch (IOException e) {
                    //we don't care
                }
            }
        }
    }
}
