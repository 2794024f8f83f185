/*
 * Builds a row for a news channel from plain views on every getView call. Each row is a vertical
 * LinearLayout holding the channel title, bold when the channel has new items, and its
 * description. Rows are created fresh on each call and never reused. A click on a row passes its
 * channel to the Actions singleton to show the feed details.
 */
package de.talnolor.ui.news.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.ui.news.viewmodel.Actions;

/**
 * The news channels: title and description of each; a tap opens the channel.
 */
public class ChannelListAdapter extends NewsAdapter<RssChannel> {

    public ChannelListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        final RssChannel channel = getItem(position);
        // Uses the parent's context when a parent is given, otherwise the adapter's own.
        Context ctx = parent != null ? parent.getContext() : context;
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(ctx);
        title.setText(channel.getTitle());
        title.setTypeface(null, channel.hasNewItems() ? Typeface.BOLD : Typeface.NORMAL);
        TextView description = new TextView(ctx);
        description.setText(channel.getDescription());
        row.addView(title);
        row.addView(description);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Actions.getInstance().showFeedDetails(channel);
            }
        });
        return row;
    }
}
