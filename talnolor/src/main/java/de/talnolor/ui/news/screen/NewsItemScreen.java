/*
 * Shows a single RSS item in a fragment bound to the item itself. Creating the screen marks the
 * item visited, in memory and in the channel store, before any view exists. The title comes from
 * the item's channel.
 */
package de.talnolor.ui.news.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafScreenNewsItemBinding;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.rss.RssChannelStore;
import de.talnolor.data.rss.RssItem;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.ActionPage;

public class NewsItemScreen extends TalnolorFragment {

    private final RssItem item;

    private View rootView;

    public NewsItemScreen(AppEnvironment appEnvironment, TalnolorFragment callerPage, RssItem item) {
        super(appEnvironment);

        this.item = item;

        // Marked at construction, so the item counts as read even if its view is never created.
        item.setVisited();
        RssChannelStore store = new RssChannelStore(getContext());
        store.markItemRead(item);

        setMenuListener(new ActionPage(talnolorContext, this, callerPage));
        setTitle(item.getChannel().getTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated and bound once; later calls reuse the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.haf_screen_news_item, parent, false);
            HafScreenNewsItemBinding.bind(rootView).setModel(item);
        }

        return rootView;
    }
}
