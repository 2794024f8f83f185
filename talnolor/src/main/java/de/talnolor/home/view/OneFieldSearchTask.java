package de.talnolor.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.talnolor.data.request.RequestParams;
import de.talnolor.net.Cipher;
import de.talnolor.net.StopSearcher;

import java.util.List;

/**
 * Searches the text of the one-field search and hands the requests found to the view on the UI
 * thread.
 */
class OneFieldSearchTask implements Runnable {
    final HomeModuleOneFieldSearchView view;
    private final Context context;
    private final String text;
    List<RequestParams> results;

    OneFieldSearchTask(HomeModuleOneFieldSearchView view, Context context, String text) {
        this.view = view;
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            results = StopSearcher.searchLocations(context, text, null, Cipher.create(context), null);
        } finally {
            new Handler(Looper.getMainLooper()).post(new OneFieldResultRunnable(this));
        }
    }
}
