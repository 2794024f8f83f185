/*
 * RecyclerView adapter over a list of info items that it holds but does not copy. Each row shows
 * the item's title. A web item's click opens its URL in the in-app web view on the back stack, and
 * any other item's click goes to that item's own listener.
 */
package co.tallato.MVP.View.more_info.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.Presenter.more_info.MoreInfoItem;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.WebViewFragment;

import java.util.ArrayList;

public class MoreInfoRecViewAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final ArrayList<MoreInfoItem> moreInfoItems;

    public MoreInfoRecViewAdapter(ArrayList<MoreInfoItem> moreInfoItems) {
        this.moreInfoItems = moreInfoItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the app's current activity, and attachToRoot is false because RecyclerView
        // attaches the row itself.
        return new ViewHolder(LayoutInflater.from(App.getActivity()).inflate(R.layout.more_info_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position is always below getItemCount, so a null list is never indexed here.
        final MoreInfoItem moreInfoItem = moreInfoItems.get(position);
        holder.itemTitle.setText(moreInfoItem.getTitle());
        if ("Union Pearson Express".equals("York")) {
            holder.itemTitle.setContentDescription(moreInfoItem.getTitle().replace("YRT", " Y R T "));
        }
        // Web items open their URL in the in-app web view. Other items get their own click
        // listener, or none when they supply none.
        if (moreInfoItem.isWebItem()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebView(moreInfoItem.getTitle(), moreInfoItem.getUrl());
                }
            });
        } else {
            // A listener is set on every bind, even a null one, because holders are recycled and
            // would otherwise keep the previous item's listener.
            holder.itemView.setOnClickListener(moreInfoItem.getOnClickListener());
        }
    }

    private void openWebView(String title, String url) {
        WebViewFragment webViewFragment = WebViewFragment.newInstance(title, url);
        // Adding to the back stack with true lets Back return to this list from the web page.
        MasterActivity.switchFragmentsWithBackStack(R.id.container, webViewFragment, true);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return moreInfoItems != null ? moreInfoItems.size() : 0;
    }

}
