/*
 * Lists RSS channels in a fragment bound to a NewsFeedList model backed by a ChannelLoader and a
 * ChannelListAdapter. Construction creates the Actions singleton, which NewsChannelScreen's
 * binding later fetches with getInstance. The list loads when the view is first created, and again
 * on pull-to-refresh or the refresh menu button. Resuming refills the adapter directly from the
 * loader's current channels.
 */
package de.talnolor.ui.news.screen;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafScreenNewsFeedListBinding;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.rss.ChannelLoader;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.news.adapter.ChannelListAdapter;
import de.talnolor.ui.news.viewmodel.Actions;
import de.talnolor.ui.news.viewmodel.NewsFeedList;
import de.talnolor.utils.ViewUtils;

public class NewsFeedScreen extends TalnolorFragment {

    private final ChannelListAdapter adapter = new ChannelListAdapter(getContext());

    private final ChannelLoader rssStore = new ChannelLoader(getContext());

    /**
     * Package-private so RefreshAction and RefreshListener can call load on it.
     */
    NewsFeedList feedList = new NewsFeedList(adapter, rssStore);
    private View rootView;
    SwipeRefreshLayout refreshLayout;

    public NewsFeedScreen(AppEnvironment env) {
        super(env);

        setMenuListener(new RefreshAction(this, talnolorContext, this, null));

        setTitle(talnolorContext.getContext().getString(R.string.haf_nav_title_news));

        // getInstance throws if no instance exists, so this must run before any channel screen
        // binds its layout.
        Actions.createInstance(env);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.haf_screen_news_feed_list, parent, false);
            HafScreenNewsFeedListBinding.bind(rootView).setModel(feedList);

            // Runs only on first inflation, because later calls reuse the existing rootView.
            feedList.load();

            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_news);
            if (refreshLayout != null) {
                refreshLayout.setOnRefreshListener(new RefreshListener(this));
                ViewUtils.styleRefreshLayout(refreshLayout);
                refreshLayout.setEnabled(AppConfig.getInstance().isHybridOrPullToRefresh());
            }
        }

        return rootView;
    }

    @Override
    public void setResumed() {
        // Refills the adapter from the loader's channels without calling load, so the loading
        // state is not touched.
        adapter.setItems(rssStore.getChannels());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops any spinner still showing when the fragment pauses, and clears its drawing cache
        // and animation.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.destroyDrawingCache();
            refreshLayout.clearAnimation();
        }
    }
}
