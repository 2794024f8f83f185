/*
 * Row view for one event: a name line, a line with the formatted time and station name, and an
 * image. The image is loaded from the event's getPlatform value when there is one; otherwise it is
 * a category drawable. Layout attributes can switch both text lines to single-line.
 */
package de.talnolor.ui.events;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.Place;
import de.talnolor.ui.view.OnlineImageView;
import de.talnolor.utils.TalnolorTextFormatter;

public class EventView extends RelativeLayout {
    private Place event;
    private TextView nameView, locationView;
    private OnlineImageView imageView;

    public EventView(Context context) {
        super(context);
        init(null);
    }

    public EventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EventView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        // Passing true attaches the inflated layout to this view, so the lookups below search its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_event, this, true);

        nameView = findViewById(R.id.name);
        locationView = findViewById(R.id.location_name);
        imageView = findViewById(R.id.online_image);

        applyAttributes(attrs);
        setClickable(true);
    }

    private void applyAttributes(@Nullable AttributeSet attrs) {
        // Views built in code pass null attrs and keep the default multi-line text.
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.EventView, 0, 0);
            try {
                setEllipsizeLines(a.getBoolean(R.styleable.EventView_ellipsizeLines, false));
            } finally {
                a.recycle();
            }
        }
    }

    public Place getEvent() {
        return event;
    }

    public void setEvent(Place event) {
        this.event = event;
        nameView.setText(event.getName());
        // Example: the result looks like "<formatted time> | <station name>".
        locationView.setText(TalnolorTextFormatter.formatDateTime(getContext(), event.getTime()) + " | " +
                event.getStation().getName());

        // A non-null getPlatform value is treated as an image URL and resized on load.
        if (event.getPlatform() != null) {
            imageView.setResizeBitmap(true);
            imageView.setImageUrl(event.getPlatform());
        } else {
            // Without an image URL the drawable comes from the event's category.
            imageView.setImageDrawable(new EventCategories(getContext()).getEventDrawable(event));
        }
    }

    public void setEllipsizeLines(boolean ellipsize) {
        nameView.setSingleLine(ellipsize);
        locationView.setSingleLine(ellipsize);
    }

}
