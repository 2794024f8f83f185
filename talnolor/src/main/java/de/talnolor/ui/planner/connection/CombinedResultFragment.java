/*
 * Hosts two child screens in one layout: a connection request form on top and an exchangeable
 * result screen below. Request params read and written through ParamsHolder go straight to the top
 * form, and reads return a copy from it. The constructor builds the top screen at once, so
 * setConnection and getConnection work before any view exists; onCreateView then places both
 * children into their containers. Pinning the top screen toggles its AppBarLayout scroll flag, so
 * it either scrolls away with the content or stays in place.
 */
package de.talnolor.ui.planner.connection;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.AutoRequestMode;
import de.talnolor.data.request.ParamsHolder;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.framework.TalnolorFragment;

public class CombinedResultFragment extends TalnolorFragment implements ParamsHolder {
    /**
     * Created in the constructor by initTopScreen, before any view exists, so connection getters
     * and setters can reach it early.
     */
    ConnectionRequestScreen topFragment;
    private TalnolorFragment bottomScreen;
    /**
     * Read by updateScrollFlags; a value set before the view exists is applied when onCreateView
     * calls updateScrollFlags.
     */
    private boolean topScreenPinned;

    @Override
    public RequestParams getParams() {
        return getConnection();
    }

    @Override
    public void setParams(RequestParams requestParams) {
        setConnection((ConnectionRequest) requestParams);
    }

    /**
     * The child is registered here but only placed into the layout by onCreateView.
     */
    public CombinedResultFragment(AppEnvironment appEnvironment, TalnolorFragment parent, TalnolorFragment child) {
        super(appEnvironment);
        addChild(child);
        this.bottomScreen = child;
        setMenuListener(new PlannerSubScreen(this, appEnvironment, parent));
        initTopScreen();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.haf_screen_combined_request_result, viewGroup, false);
        // The transaction uses replace rather than add, so a container that already holds a
        // fragment gets the new one in its place; commitAllowingStateLoss lets the commit go
        // through even after state has been saved.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction().disallowAddToBackStack().replace(R.id.uplanner_top_screen, this.topFragment);
        if (this.bottomScreen != null) {
            transaction.replace(R.id.uplanner_bottom_screen, this.bottomScreen);
        }
        transaction.commitAllowingStateLoss();
        updateScrollFlags(view);
        return view;
    }

    @Override
    public boolean isBackEnabled() {
        return false;
    }

    private void initTopScreen() {
        this.topFragment = new ConnectionRequestScreen(this.talnolorContext, AutoRequestMode.ANY_INPUT);
        this.topFragment.setOwnerFragment(this);
        addChild(this.topFragment);
    }

    public void setHostFragment(TalnolorFragment talnolorFragment) {
        // Without a view the new child is only recorded, and onCreateView attaches it later from
        // bottomScreen.
        if (getView() != null) {
            getChildFragmentManager().beginTransaction().disallowAddToBackStack().replace(R.id.uplanner_bottom_screen, talnolorFragment).commitAllowingStateLoss();
        }
        if (this.bottomScreen != null) {
            removeChild(this.bottomScreen);
        }
        addChild(talnolorFragment);
        this.bottomScreen = talnolorFragment;
    }

    public ConnectionRequest getConnection() {
        return this.topFragment.getConnectionCopy();
    }

    public void setConnection(ConnectionRequest connectionRequest) {
        this.topFragment.setConnection(connectionRequest);
    }

    public void setTopScreenPinned(boolean pinned) {
        this.topScreenPinned = pinned;
        updateScrollFlags(getView());
    }

    /**
     * A null view means the layout is not created yet, so there is nothing to adjust. Example:
     * with flags SCROLL|ENTER_ALWAYS, pinning leaves only ENTER_ALWAYS, and unpinning ORs SCROLL
     * back in; other flags are kept either way.
     */
    private void updateScrollFlags(View view) {
        if (view != null) {
            View topScreen = view.findViewById(R.id.uplanner_top_screen);
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) topScreen.getLayoutParams();
            // a pinned top screen loses SCROLL_FLAG_SCROLL and stays in place
            layoutParams.setScrollFlags(this.topScreenPinned ? layoutParams.getScrollFlags() & ~AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL : layoutParams.getScrollFlags() | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
            // The params are set again so the layout takes up the changed flags.
            topScreen.setLayoutParams(layoutParams);
        }
    }
}
