/*
 * Handler task that refreshes the adapter's times and then reschedules itself for the next minute
 * boundary.
 */
package de.talnolor.home.homescreen;

class HomeRefreshTask implements Runnable {
    final HomeFragment home;

    HomeRefreshTask(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void run() {
        home.homeAdapter.refreshTimes();
        home.scheduleLocationRefresh();
    }
}
