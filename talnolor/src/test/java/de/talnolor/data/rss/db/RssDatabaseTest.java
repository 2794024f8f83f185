/*
 * Checks RssDatabase under Robolectric's SQLite. One test shows that handles from openDatabase
 * stay open until every opener has called closeDatabase. The other shows that onDowngrade leaves
 * rsschannels with no rows.
 */
package de.talnolor.data.rss.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RssDatabaseTest {

    @Test
    public void sharedHandleStaysOpenUntilLastUserCloses() {
        RssDatabase helper = RssDatabase.getInstance(RuntimeEnvironment.getApplication());
        SQLiteDatabase first = helper.openDatabase();
        SQLiteDatabase second = helper.openDatabase();
        ContentValues channel = new ContentValues();
        channel.put("id", "news");
        channel.put("name", "News");
        channel.put("url", "http://localhost/news.xml");
        // insert returns -1 on failure, so a row id here shows the rsschannels table exists and
        // takes writes.
        assertTrue(first.insert("rsschannels", null, channel) != -1);

        // With two opens and one close, the second handle must still work; only the matching
        // second close shuts it.
        helper.closeDatabase(first);
        assertTrue(second.isOpen());
        helper.closeDatabase(second);
        assertFalse(second.isOpen());
    }

    @Test
    public void downgradeRebuildsTablesEmpty() {
        SQLiteDatabase db = RssDatabase.getInstance(RuntimeEnvironment.getApplication()).openDatabase();
        ContentValues channel = new ContentValues();
        channel.put("id", "news");
        channel.put("name", "News");
        channel.put("url", "http://localhost/news.xml");
        db.insert("rsschannels", null, channel);

        // Going from version 5 to 4 must drop and rebuild the tables, so the query over
        // rsschannels finds no first row.
        RssDatabase.getInstance(RuntimeEnvironment.getApplication()).onDowngrade(db, 5, 4);
        assertFalse(db.rawQuery("SELECT * FROM rsschannels", null).moveToFirst());
    }
}
