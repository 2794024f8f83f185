/*
 * Opens the tapped search result in the main app, using a request URL built from the adapter's
 * result at that position, and then closes the search screen.
 */
package de.talnolor.widget.services;

import android.view.View;
import android.widget.AdapterView;

import de.talnolor.data.request.RequestParams;
import de.talnolor.utils.InterAppLinks;

import java.util.List;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final OneFieldSearchWidgetActivity activity;

    ResultItemClickListener(OneFieldSearchWidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<RequestParams> results = activity.adapter.getResults();
        // Taps on a position outside the current results do nothing and leave the screen open.
        if (results != null && position < results.size()) {
            String uri = InterAppLinks.buildRequestUrl(activity, results.get(position));
            InterAppLinks.openUriInApp(activity, activity.getApplicationInfo().packageName,
                    "de.talnolor.main.TalnolorApp", uri);
            activity.finish();
        }
    }
}
