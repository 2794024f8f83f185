/*
 * Builds a departure time cell, a text followed by a row of bitmaps, in two forms. One is the
 * RemoteViews the widget displays. The other is an off-screen inflation of the same layouts that
 * is used only to measure the cell's natural width in pixels. Both methods fill the layouts the
 * same way, so a measurement reflects the content that the RemoteViews version will show.
 */
package de.talnolor.widget.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RemoteViews;

import de.talnolor.android.R;

import java.util.List;

public class GroupedTimeViewBuilder {
    /**
     * Inflated on the first measurement and reused afterwards, so each measurement first clears
     * the images of the previous one.
     */
    private GroupedTimeViewHolder viewHolder;

    public RemoteViews createGroupedTimeViews(Context context,
                                              CharSequence text,
                                              List<Bitmap> images) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.haf_widget_departure_grouped_time_view);

        views.setCharSequence(R.id.haf_widget_departure_grouped_time_view_text,
                "setText",
                text);

        // Clears the image holder, then appends one nested RemoteViews per bitmap in list order.
        views.removeAllViews(R.id.haf_widget_departure_grouped_time_view_image_holder);
        for (Bitmap image : images) {
            RemoteViews imageViews = new RemoteViews(context.getPackageName(),
                    R.layout.haf_widget_departure_grouped_time_view_image);
            imageViews.setImageViewBitmap(R.id.haf_widget_departure_grouped_time_view_image_holder_image,
                    image);

            views.addView(R.id.haf_widget_departure_grouped_time_view_image_holder, imageViews);
        }

        return views;
    }

    @SuppressLint("InflateParams")
    public int measureGroupedTimeView(Context context,
                                      CharSequence text,
                                      List<Bitmap> images) {

        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewHolder == null) {
            viewHolder = new GroupedTimeViewHolder(inflater.inflate(R.layout.haf_widget_departure_grouped_time_view,
                    null, false));
        }

        viewHolder.textView.setText(text);

        viewHolder.imageHolder.removeAllViews();
        for (Bitmap image : images) {
            ImageView imageView = (ImageView) inflater.inflate(R.layout.haf_widget_departure_grouped_time_view_image,
                    null,
                    false);
            imageView.setImageBitmap(image);
            viewHolder.imageHolder.addView(imageView);
        }

        // A spec of 0 is UNSPECIFIED with size 0, so the measured width is the content's natural
        // width without any parent limit.
        viewHolder.rootView.measure(0, 0);
        return viewHolder.rootView.getMeasuredWidth();
    }
}
