package de.talnolor.ui.news.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.data.rss.RssItem;
import de.talnolor.ui.news.viewmodel.Actions;
import de.talnolor.ui.news.viewmodel.RssItemViewModel;

/**
 * The items of a news channel: publish date and title of each, unread ones in bold; a tap opens
 * the item.
 */
public class ItemListAdapter extends NewsAdapter<RssItem> {

    public ItemListAdapter(Context context) {
        super(context);
    }

    /**
     * Shows the items again when their screen comes back, so newly read items are no longer bold.
     */
    public void setResumed() {
        notifyDataChanged();
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        final RssItem item = getItem(position);
        Context ctx = parent != null ? parent.getContext() : context;
        RssItemViewModel model = new RssItemViewModel(ctx, item);
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView date = new TextView(ctx);
        date.setText(model.getCombinedPublishText());
        TextView title = new TextView(ctx);
        title.setText(model.getTitle());
        title.setTypeface(null, model.getVisited() ? Typeface.NORMAL : Typeface.BOLD);
        row.addView(date);
        row.addView(title);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Actions.getInstance().showItemDetails(item);
            }
        });
        return row;
    }
}
