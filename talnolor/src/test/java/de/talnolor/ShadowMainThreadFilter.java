/*
 * Replaces Filter.filter(constraint, listener) under Robolectric. The filter's own
 * performFiltering runs on the calling thread. Its results are then published and the listener is
 * told, both on the main looper. Reflection reaches the protected methods and the results' count
 * field.
 */
package de.talnolor;

import android.os.Handler;
import android.os.Looper;
import android.widget.Filter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A Filter as on a device: the results are published on the main thread, also when filter() is
 * called from a worker thread (Robolectric's own shadow publishes on the calling thread).
 */
@Implements(Filter.class)
public class ShadowMainThreadFilter {

    @RealObject
    private Filter realObject;

    @Implementation
    protected void filter(final CharSequence constraint, final Filter.FilterListener listener) throws ClassNotFoundException {
        // Filter.FilterResults is protected, so it is loaded by name; ClassParameter needs that
        // exact type to find publishResults.
        final Class<?> resultsType = Class.forName("android.widget.Filter$FilterResults");
        filterWith(resultsType, constraint, listener);
    }

    private void filterWith(final Class<?> resultsType, final CharSequence constraint, final Filter.FilterListener listener) {
        final Object results = ReflectionHelpers.callInstanceMethod(realObject, "performFiltering",
                ClassParameter.from(CharSequence.class, constraint));
        Runnable publish = new Runnable() {
            @Override
            public void run() {
                ReflectionHelpers.callInstanceMethod(realObject, "publishResults",
                        ClassParameter.from(CharSequence.class, constraint),
                        ClassParameter.from(resultsType, results));
                // The listener gets -1 when performFiltering returned null, else the count stored
                // in the results.
                if (listener != null) {
                    listener.onFilterComplete(results == null ? -1
                            : (Integer) ReflectionHelpers.getField(results, "count"));
                }
            }
        };
        // On the main thread the results publish before filter returns; from a worker they wait
        // until the main looper next runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            publish.run();
        } else {
            new Handler(Looper.getMainLooper()).post(publish);
        }
    }
}
