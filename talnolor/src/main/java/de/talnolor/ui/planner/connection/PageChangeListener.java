/*
 * Keeps the details page in step with the swipeable header pager. Once a scroll settles, the pager
 * position is mapped to a connection list index. The edge pages beyond the list trigger loading
 * more connections, and any other page makes the matching connection current and redraws its route
 * on a shown map. The reversed flag mirrors both the index and the load direction.
 */
package de.talnolor.ui.planner.connection;

import android.support.v4.view.ViewPager;

import de.talnolor.app.AppConfig;
import de.talnolor.navigation.map.NavigationMapScreen;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ConnectionDetailsPage page;

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageSelected(int position) {
    }

    PageChangeListener(ConnectionDetailsPage connectionDetailsPage) {
        this.page = connectionDetailsPage;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // An offset of 0 pixels means the pager rests exactly on a page, so work happens only once
        // a swipe settles and not at each scroll step.
        if (this.page.connectionSet != null && positionOffsetPixels == 0) {
            if (this.page.connectionSet.canScrollBackward() && AppConfig.getInstance().isDetailsSwipeHeaderScroll()) {
                // Drops the extra leading page that loads earlier connections, turning the pager
                // position into a list index: pager page 1 becomes index 0.
                position--;
            }
            // the pages before the first and after the last connection load more connections
            if (position == -1) {
                if (this.page.connectionRequest != null) {
                    this.page.showLoading(true);
                    if (this.page.reversed) {
                        this.page.connectionRequest.scrollForward();
                    } else {
                        this.page.connectionRequest.scrollBackward();
                    }
                }
            } else if (position == this.page.connectionSet.size()) {
                if (this.page.connectionRequest != null) {
                    this.page.showLoading(true);
                    if (this.page.reversed) {
                        this.page.connectionRequest.scrollBackward();
                    } else {
                        this.page.connectionRequest.scrollForward();
                    }
                }
            } else {
                // In reversed order the list is read back to front: with 5 connections, position 0
                // maps to index 4.
                int reversedIndex = (this.page.connectionSet.size() - 1) - position;
                // The identity check avoids resetting the connection and redrawing the map when
                // the page already shows that connection.
                if (this.page.connection != this.page.connectionSet.get(this.page.reversed ? reversedIndex : position)) {
                    this.page.setConnection(this.page.connectionSet.get(!this.page.reversed ? position : reversedIndex));
                    if (this.page.mapScreen != null) {
                        // The old route layer is removed before the new one is added, so the map
                        // keeps only the current connection's route.
                        if (this.page.routeLayer != null) {
                            this.page.mapScreen.removeLayer(this.page.routeLayer);
                        }
                        this.page.routeLayer = this.page.mapScreen.showConnection(this.page.connection);
                        if (this.page.mapScreen instanceof NavigationMapScreen) {
                            ((NavigationMapScreen) this.page.mapScreen).updateConnection(this.page.connection);
                        }
                        this.page.mapScreen.addLayer(this.page.routeLayer);
                    }
                }
            }
        }
    }
}
