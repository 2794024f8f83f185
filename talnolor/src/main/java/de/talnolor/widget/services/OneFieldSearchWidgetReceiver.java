/*
 * Sets up each placed search widget. Tapping the bar opens the search screen in a fresh task. When
 * a speech recognizer is installed, the mic button starts voice recognition, and the recognizer
 * sends its results to the search screen through a pending intent; onResume there reads them from
 * the launch intent. Without a recognizer the mic button is hidden.
 */
package de.talnolor.widget.services;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.RemoteViews;

import de.talnolor.android.R;

public class OneFieldSearchWidgetReceiver extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        for (int appWidgetId : appWidgetIds) {
            Intent onefieldsearchIntent = new Intent(context, OneFieldSearchWidgetActivity.class);
            onefieldsearchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK is required when starting an activity from a non-activity context;
            // CLEAR_TASK makes each tap start from an empty task.
            onefieldsearchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // Construct widget view
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.haf_widget_onefieldsearch_bar);

            views.setOnClickPendingIntent(R.id.haf_widget_onefieldsearch_container, PendingIntent.getActivity(context, 0, onefieldsearchIntent, 0));

            // Uses the same resolve check as the search screen, so the widget and the screen agree
            // on whether a mic can be offered.
            boolean speechAvailable = (context.getPackageManager().resolveActivity(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0) != null);
            if (speechAvailable) {
                Intent microIntent = new Intent(context, OneFieldSearchWidgetActivity.class);

                Intent voiceSearchIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                voiceSearchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // The recognizer delivers its matches as extras to this pending intent, which
                // opens the search screen.
                voiceSearchIntent.putExtra(RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT, PendingIntent.getActivity(context, 99, microIntent, 0));

                views.setOnClickPendingIntent(R.id.haf_widget_onefieldsearch_micro, PendingIntent.getActivity(context, 0, voiceSearchIntent, 0));
            } else {
                views.setViewVisibility(R.id.haf_widget_onefieldsearch_micro, View.GONE);
            }

            // register to system
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
