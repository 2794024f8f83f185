/*
 * Keeps the root of an inflated grouped-time layout together with its text view and image row,
 * looked up once so that repeated measurements skip findViewById.
 */
package de.talnolor.widget.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;

class GroupedTimeViewHolder {
    final View rootView;
    final TextView textView;
    final LinearLayout imageHolder;

    GroupedTimeViewHolder(View rootView) {
        this.rootView = rootView;
        this.textView = (TextView) rootView.findViewById(R.id.haf_widget_departure_grouped_time_view_text);
        this.imageHolder = (LinearLayout) rootView.findViewById(R.id.haf_widget_departure_grouped_time_view_image_holder);
    }
}
