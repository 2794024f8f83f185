/*
 * Sets the service's channelStore to a new store built with the service as Context, then runs
 * synchronizeChannels.
 */
package de.talnolor.data.rss;

class RssSyncTask implements Runnable {

    final RssSyncService service;

    RssSyncTask(RssSyncService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.channelStore = new RssChannelStore(service);
        service.synchronizeChannels(service);
    }

}
