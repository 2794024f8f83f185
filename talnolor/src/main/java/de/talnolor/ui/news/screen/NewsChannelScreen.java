/*
 * Shows one RSS channel's items as a fragment whose layout binds a NewsFeed list model, the
 * channel's view model and the shared Actions singleton. A pull-to-refresh gesture goes through
 * ChannelRefreshListener to reload, which calls the feed model's load. When the view is destroyed,
 * every unvisited item of the channel is marked visited and persisted, unless
 * Actions.showItemDetails cleared the static flag first. A cleared flag is re-armed after one
 * skipped destroy, so it affects only the next destroy.
 */
package de.talnolor.ui.news.screen;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafScreenNewsFeedBinding;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.rss.ItemLoader;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssChannelStore;
import de.talnolor.data.rss.RssItem;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.news.adapter.ItemListAdapter;
import de.talnolor.ui.news.viewmodel.Actions;
import de.talnolor.ui.news.viewmodel.NewsFeed;
import de.talnolor.ui.news.viewmodel.RssChannelViewModel;
import de.talnolor.utils.ViewUtils;

public class NewsChannelScreen extends TalnolorFragment {

    private final ItemListAdapter adapter = new ItemListAdapter(getContext());

    private final RssChannelViewModel channelModel;
    private final NewsFeed feedModel;
    /**
     * Package-private so ChannelRefreshListener can stop the spinner after a reload.
     */
    SwipeRefreshLayout refreshLayout;

    private View rootView;
    // When set, all items of the channel are marked as visited once the view is destroyed
    private static boolean markVisitedOnDestroy = true;

    public NewsChannelScreen(AppEnvironment app, TalnolorFragment callerPage, RssChannel channel) {
        super(app);

        channelModel = new RssChannelViewModel(getContext(), channel);

        feedModel = new NewsFeed(adapter, new ItemLoader(getContext()), channel);

        setMenuListener(new ChannelRefreshAction(this, talnolorContext, this, callerPage));
        setTitle(channel.getTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The view is inflated and bound only on the first call; later calls return the same
        // rootView with its bindings and refresh listener intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.haf_screen_news_feed, parent, false);
            HafScreenNewsFeedBinding binding = HafScreenNewsFeedBinding.bind(rootView);
            binding.setModel(feedModel);
            binding.setChannel(channelModel);
            binding.setActions(Actions.getInstance());

            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_news_items);
            if (refreshLayout != null) {
                refreshLayout.setOnRefreshListener(new ChannelRefreshListener(this));
                ViewUtils.styleRefreshLayout(refreshLayout);
                // Pull-to-refresh is enabled only when the app config allows the hybrid or pull
                // mode; otherwise the gesture does nothing.
                refreshLayout.setEnabled(AppConfig.getInstance().isHybridOrPullToRefresh());
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A false flag means skip marking this one time and reset the flag to true for the next
        // destroy.
        if (!markVisitedOnDestroy) {
            markVisitedOnDestroy = true;
        }
        else {
            markAllItemsVisited();
        }
    }

    @Override
    public void setResumed() {
        adapter.setResumed();
    }

    /**
     * Walks the items by index and marks only unvisited ones, so already visited items cause no
     * store writes.
     */
    final void markAllItemsVisited() {
        if (channelModel != null) {
            RssChannel channel = channelModel.getChannel();
            RssChannelStore store = new RssChannelStore(getContext());
            for (int i = 0; i < channel.getItemCount(); i++) {
                RssItem item = channel.getItem(i);
                if (!item.isVisited()) {
                    item.setVisited();
                    store.markItemRead(item);
                }
            }
        }
    }

    public void reload() {
        feedModel.load();
    }

    public static void setMarkVisitedOnDestroy(boolean markVisitedOnDestroy) {
        NewsChannelScreen.markVisitedOnDestroy = markVisitedOnDestroy;
    }
}
