package de.talnolor.ui.news;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import de.talnolor.AppRule;
import de.talnolor.android.R;
import de.talnolor.data.rss.RssChannelStore;
import de.talnolor.data.rss.RssSyncService;
import de.talnolor.ui.news.screen.NewsChannelScreen;
import de.talnolor.ui.news.screen.NewsFeedScreen;
import de.talnolor.ui.news.screen.NewsItemScreen;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /** The port of URL_RSS_CHANNELS in the app's config. */
    private static final int RSS_PORT = 8091;

    private static final String CHANNELS = "{\"channels\":[{\"url\":\"http://localhost:" + RSS_PORT
            + "/rss/feed.xml\",\"id\":\"service\",\"isSubscribable\":false}]}";
    private static final String FEED = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel>"
            + "<title>Service news</title><link>http://localhost/</link><description>Changes on the lines</description>"
            + "<item><title>Tram M4 diverted</title><description>Old Town stop moves to Park Lane.</description>"
            + "<guid>m4</guid><pubDate>Mon, 05 Jan 2026 08:00:00 GMT</pubDate></item>"
            + "</channel></rss>";

    @Rule
    public AppRule rule = new AppRule();

    private HttpServer feeds;

    @Before
    public void serveFeeds() throws Exception {
        while (feeds == null) {
            try {
                feeds = HttpServer.create(new InetSocketAddress("localhost", RSS_PORT), 0);
            } catch (BindException e) {
                Thread.sleep(100);
            }
        }
        feeds.createContext("/rss/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] body = (path.endsWith("channels.json") ? CHANNELS : FEED).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        feeds.start();
    }

    @After
    public void stopFeeds() {
        feeds.stop(0);
    }

    /** The start syncs the channel list; the news stack lists the channel, opens it and reads an item. */
    @Test
    public void channelListedAndItemRead() {
        rule.start();
        runStartedSync();
        rule.openFromDrawer("news");
        final NewsFeedScreen feed = (NewsFeedScreen) rule.waitForStack("news");
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return AppRule.texts(feed.getView()).contains("Service news");
            }
        });
        ViewGroup channels = (ViewGroup) feed.getView().findViewById(R.id.list_channels);
        channels.getChildAt(0).performClick();
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return rule.app.getCurrentScreen() instanceof NewsChannelScreen
                        && AppRule.texts(rule.app.getCurrentScreen().getView()).contains("Tram M4 diverted");
            }
        });
        ViewGroup items = (ViewGroup) rule.app.getCurrentScreen().getView().findViewById(R.id.list_items);
        items.getChildAt(0).performClick();
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return rule.app.getCurrentScreen() instanceof NewsItemScreen
                        && AppRule.texts(rule.app.getCurrentScreen().getView()).contains("Old Town stop moves to Park Lane.");
            }
        });
    }

    /** Runs the sync service that the start asked for, as the system would. */
    private void runStartedSync() {
        Intent started;
        do {
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !RssSyncService.class.getName().equals(started.getComponent().getClassName()));
        assertTrue("the start syncs the news", started != null);
        Robolectric.buildService(RssSyncService.class, started).create().startCommand(0, 1);
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return new RssChannelStore(rule.app).loadChannels().size() == 1;
            }
        });
    }
}
