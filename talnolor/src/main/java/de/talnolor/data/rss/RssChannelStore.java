/*
 * Persists RSS channels, their items and images in three SQLite tables reached through the shared
 * RssDatabase helper, and rebuilds channel objects from one joined query. Reads go through
 * buildChannelQuery, which left-joins channels to their items and joins the images table twice,
 * once for the channel icon and once for the item image, so each row carries one channel plus at
 * most one item, and the loaders group rows by channel id. Writes store the channel row, then its
 * items; saveImage upserts an image row before its id is stored on the channel or item. Database
 * handles are taken with openDatabase and handed back with closeDatabase.
 */
package de.talnolor.data.rss;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import de.talnolor.data.rss.db.RssDatabase;
import de.talnolor.utils.CursorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RssChannelStore {

    /**
     * Table names used in the raw SQL strings.
     */
    private static final String RSSCHANNELS = "rsschannels";
    private static final String RSSITEMS = "rssitems";
    private static final String IMAGESTABLE = "images";

    /**
     * Column names; some are shared across tables, e.g. URLCOLUMN names the url column of both
     * channels and images, and PUBDATECOLUMN and ITEMPUBDATECOLUMN hold the same name.
     */
    private static final String IDCOLUMN = "id";
    private static final String NAMECOLUMN = "name";
    private static final String URLCOLUMN = "url";
    private static final String SUBSCRIBABLECOLUMN = "subscribable";
    private static final String DISPLAYCOLUMN = "automatic_display";
    private static final String DESCRIPTIONCOLUMN = "description";
    private static final String LISTPOSITIONCOLUMN = "list_position";
    private static final String EXTERNALURLCOLUMN = "external_url";
    private static final String DATACOLUMN = "data";
    private static final String PUSHIDCOLUMN = "pushId";
    private static final String GUIDCOLUMN = "guid";
    private static final String ITEMCHANNELCOLUMN = "channel";
    private static final String TITLECOLUMN = "title";
    private static final String LINKCOLUMN = "link";
    private static final String ITEMPUBDATECOLUMN = "pubdate";
    private static final String CATEGORYCOLUMN = "category";
    private static final String ICONCOLUMN = "icon";
    private static final String IMAGEIDCOLUMN = "_id";
    private static final String IMAGECOLUMN = "image";
    private static final String READCOLUMN = "read_date";
    private static final String PUBDATECOLUMN = "pubdate";
    private static final String HASUNREADCOLUMN = "hasUnread";
    private static final String AUTOSUBSCRIBEDCOLUMN = "autoSubscribed";
    private static final String HASSUBSCRIBEDCOLUMN = "hasSubscribed";

    /**
     * Result aliases for the joined query, needed because both image joins return columns with the
     * same names; the cursor readers look columns up by these aliases.
     */
    private static final String AS_CHANNEL_URL = "channel_url";
    private static final String AS_CHANNEL_LINK = "channel_link";
    private static final String AS_CHANNEL_SUBSCRIBABLE = "channel_subscribable";
    private static final String AS_CHANNEL_AUTODISPLAY = "channel_automatic_display";
    private static final String AS_CHANNEL_DESCRIPTION = "channel_description";
    private static final String AS_CHANNEL_LIST_POSITION = "channel_list_position";
    private static final String AS_CHANNEL_PUB_DATE = "channel_pubdate";
    private static final String AS_CHANNEL_ID = "channel_id";
    private static final String AS_CHANNEL_NAME = "channel_name";
    private static final String AS_CHANNEL_HAS_UNREAD = "channel_has_unread";
    private static final String AS_CHANNEL_AUTO_SUBSCRIBED = "channel_autoSubscribed";
    private static final String AS_CHANNEL_HAS_SUBSCRIBED = "channel_hasSubscribed";
    private static final String AS_CHANNEL_ICON_ID = "channel_icon_id";
    private static final String AS_CHANNEL_ICON_URL = "channel_icon_url";
    private static final String AS_CHANNEL_ICON_EXTERNAL_URL = "channel_icon_external_url";
    private static final String AS_CHANNEL_ICON_DATA = "channel_icon_data";
    private static final String AS_CHANNEL_PUSH_ID = "channel_push_id";
    private static final String AS_ITEM_GUID = "item_guid";
    private static final String AS_ITEM_TITLE = "item_title";
    private static final String AS_ITEM_LINK = "item_link";
    private static final String AS_ITEM_DESCRIPTION = "item_description";
    private static final String AS_ITEM_PUB_DATE = "item_pubdate";
    private static final String AS_ITEM_IMAGE_DATA_ID = "item_image_data_id";
    private static final String AS_ITEM_IMAGE_URL = "item_image_url";
    private static final String AS_ITEM_IMAGE_EXTERNAL_URL = "item_image_external_url";
    private static final String AS_ITEM_IMAGE_DATA = "item_image_data";
    private static final String AS_ITEM_CATEGORY = "item_category";
    private static final String AS_ITEM_READ_DATE = "item_read_date";

    private final RssDatabase _helper;

    public RssChannelStore(Context context) {
        super();
        _helper = RssDatabase.getInstance(context);
    }

    // Doubles single quotes so that a value can be placed inside a quoted SQL literal
    private static String escapeSqlLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Deletes every channel row whose id, and every item row whose channel, is not among the given
     * channels. Ids a and b build the list 'a','b'; an empty list builds NOT IN (), which SQLite
     * accepts and matches against every row, so all channels and items go. Synchronized on the
     * class.
     */
    static synchronized void removeStaleChannels(@NonNull Context context, @NonNull List<RssChannel> channels) {
        RssDatabase rssDatabase = RssDatabase.getInstance(context);

        SQLiteDatabase database = rssDatabase.openDatabase();
        // On a read-only database nothing is deleted. The shared handle is released, not closed
        // under other users.
        if (!database.isReadOnly()) {
            String channelIds = "";
            for (RssChannel channel : channels) {
                if (!channelIds.isEmpty()) {
                    channelIds += ",";
                }
                // An id o'x is written as 'o''x'.
                channelIds += "'" + escapeSqlLiteral(channel.getId()) + "'";
            }
            try {
                database.execSQL(String.format(Locale.US, "DELETE FROM %1$s WHERE %2$s NOT IN (%3$s)",
                        RSSCHANNELS, IDCOLUMN, channelIds));
                database.execSQL(String.format(Locale.US, "DELETE FROM %1$s WHERE %2$s NOT IN (%3$s)",
                    RSSITEMS, ITEMCHANNELCOLUMN, channelIds));
            } catch (IllegalStateException e) {
                // do nothing
            }
        }
        rssDatabase.closeDatabase(database);
    }

    @NonNull
    public List<RssChannel> loadChannels() {
        List<RssChannel> channels = new ArrayList<>();
        SQLiteDatabase database = _helper.openDatabase();

        try (Cursor cursor = database.rawQuery(buildAllChannelsQuery(), null)) {
            if (cursor.moveToFirst()) {
                Map<String, RssChannel> map = new HashMap<>();

                do {
                    String channelId;
                    try {
                        channelId = cursor.getString(cursor.getColumnIndexOrThrow(AS_CHANNEL_ID));
                    } catch (Exception e) {
                        // Inside do-while, continue jumps to the moveToNext condition, so only
                        // this row is skipped.
                        continue;
                    }
                    RssChannel channel = map.get(channelId);

                    if (channel == null) {
                        channel = channelFromCursor(cursor);
                        map.put(channelId, channel);

                        channels.add(channel);
                    }

                    try {
                        if (cursor.getString(cursor.getColumnIndexOrThrow(AS_ITEM_GUID)) == null) {
                            continue;
                        }
                    } catch (Exception e) {
                        continue;
                    }

                    channel.addItem(itemFromCursor(channel, cursor));
                } while (cursor.moveToNext());
            }
        }

        _helper.closeDatabase(database);

        return channels;
    }

    @NonNull
    private String buildAllChannelsQuery() {
        return buildChannelQuery(null);
    }

    @NonNull
    private String buildChannelQuery(@Nullable String pushId, String... channelIds) {
        // Placeholders are positional indexes into the argument list of the format call below, so
        // that list's order must stay fixed; some names sit at two indexes, e.g. URLCOLUMN at 3
        // and 8, DESCRIPTIONCOLUMN at 6 and 16, LINKCOLUMN at 15 and 27.
        String query = "SELECT "
                + "c.%3$s AS " + AS_CHANNEL_URL + ", c.%27$s AS " + AS_CHANNEL_LINK + ", c.%4$s AS " + AS_CHANNEL_SUBSCRIBABLE + ", c.%5$s AS " + AS_CHANNEL_AUTODISPLAY
                + ", c.%6$s AS " + AS_CHANNEL_DESCRIPTION + ", c.%7$s AS " + AS_CHANNEL_LIST_POSITION + ", c.%26$s AS " + AS_CHANNEL_PUB_DATE
                + ", c.%1$s AS " + AS_CHANNEL_ID + ", c.%2$s AS " + AS_CHANNEL_NAME
                + ", c.%28$s AS " + AS_CHANNEL_HAS_UNREAD + ", c.%29$s AS " + AS_CHANNEL_AUTO_SUBSCRIBED + ", c.%30$s AS " + AS_CHANNEL_HAS_SUBSCRIBED
                + ", channel_icon.%23$s AS " + AS_CHANNEL_ICON_ID + ", channel_icon.%8$s AS " + AS_CHANNEL_ICON_URL + ", channel_icon.%9$s AS " + AS_CHANNEL_ICON_EXTERNAL_URL + ", channel_icon.%10$s AS " + AS_CHANNEL_ICON_DATA
                + ", c.%11$s AS " + AS_CHANNEL_PUSH_ID
                + ", i.%12$s AS " + AS_ITEM_GUID + ", i.%14$s AS " + AS_ITEM_TITLE + ", i.%15$s AS " + AS_ITEM_LINK + ", i.%16$s AS " + AS_ITEM_DESCRIPTION
                + ", i.%17$s AS " + AS_ITEM_PUB_DATE + ", item_image.%23$s AS " + AS_ITEM_IMAGE_DATA_ID + ", item_image.%8$s AS " + AS_ITEM_IMAGE_URL + ", item_image.%9$s AS " + AS_ITEM_IMAGE_EXTERNAL_URL + ", item_image.%10$s AS " + AS_ITEM_IMAGE_DATA
                + ", i.%18$s AS " + AS_ITEM_CATEGORY
                + ", i.%25$s AS " + AS_ITEM_READ_DATE + " "
                + "FROM %19$s c "
                + "LEFT OUTER JOIN %20$s i ON c.%1$s = i.%13$s "
                + "LEFT OUTER JOIN %21$s channel_icon ON c.%22$s = channel_icon.%23$s "
                + "LEFT OUTER JOIN %21$s item_image ON i.%24$s = item_image.%23$s ";
        // Thirty arguments, matching indexes %1$s through %30$s; %21$s (images) is joined under
        // two aliases.
        query = String.format(Locale.US, query, IDCOLUMN, NAMECOLUMN, URLCOLUMN,
                SUBSCRIBABLECOLUMN, DISPLAYCOLUMN, DESCRIPTIONCOLUMN, LISTPOSITIONCOLUMN, URLCOLUMN,
                EXTERNALURLCOLUMN, DATACOLUMN, PUSHIDCOLUMN, GUIDCOLUMN, ITEMCHANNELCOLUMN,
                TITLECOLUMN, LINKCOLUMN, DESCRIPTIONCOLUMN, ITEMPUBDATECOLUMN,
                CATEGORYCOLUMN, RSSCHANNELS, RSSITEMS, IMAGESTABLE, ICONCOLUMN, IMAGEIDCOLUMN,
                IMAGECOLUMN, READCOLUMN, PUBDATECOLUMN, LINKCOLUMN, HASUNREADCOLUMN, AUTOSUBSCRIBEDCOLUMN, HASSUBSCRIBEDCOLUMN);
        if (channelIds.length > 0) {
            String[] escapedIds = new String[channelIds.length];
            for (int i = 0; i < channelIds.length; i++) {
                escapedIds[i] = escapeSqlLiteral(channelIds[i]);
            }
            // Ids x and y give WHERE c.id in ('x','y').
            query += String.format(Locale.US, "WHERE c.%1$s in (%2$s) ", IDCOLUMN, "'" + TextUtils.join("','", escapedIds) + "'");
        }
        if (pushId != null) {
            // With ids present the push filter is joined by AND, otherwise it opens the WHERE;
            // getChannelByPushId("p") gives WHERE c.pushId = 'p'.
            query += (channelIds.length > 0 ? "AND" : "WHERE") + String.format(Locale.US, " c.%1$s = %2$s ", PUSHIDCOLUMN, "'" + escapeSqlLiteral(pushId) + "'");
        }
        // Items of a channel come back in the list_position order insertItem stored.
        query += String.format(Locale.US, "ORDER BY c.%1$s,i.%2$s", LISTPOSITIONCOLUMN, LISTPOSITIONCOLUMN);
        return query;
    }

    /**
     * The channel row is written before its items are replaced, and the items are stored with
     * their in-memory index as list position.
     */
    public void saveChannel(@NonNull RssChannel channel) {
        writeChannel(channel);

        saveChannelItems(channel);
    }

    /**
     * Stores one channel row and, if the icon is valid, the icon image; a conflicting existing row
     * is replaced.
     */
    public void writeChannel(@NonNull RssChannel channel) {
        SQLiteDatabase database = _helper.openDatabase();

        ContentValues values = new ContentValues();
        values.put(IDCOLUMN, channel.getId());

        values.put(NAMECOLUMN, channel.getName());
        values.put(LINKCOLUMN, channel.getLink());
        values.put(URLCOLUMN, channel.getUrl());
        values.put(SUBSCRIBABLECOLUMN, channel.isSubscribable());
        values.put(DISPLAYCOLUMN, channel.isAutomaticDisplay());
        values.put(DESCRIPTIONCOLUMN, channel.getDescription());
        values.put(PUBDATECOLUMN, channel.getPubDate());
        values.put(LISTPOSITIONCOLUMN, channel.getListPosition());
        values.put(PUSHIDCOLUMN, channel.getPushId());
        values.put(HASUNREADCOLUMN, channel.hasUnread());
        values.put(AUTOSUBSCRIBEDCOLUMN, channel.isAutoSubscribed());
        values.put(HASSUBSCRIBEDCOLUMN, channel.hasSubscribed());
        // An icon without an id takes the channel id. The icon column is set only when saveImage
        // stored the image, so a replacing insert of a channel with no valid icon leaves that
        // column at its default.
        if (saveImage(channel.getIcon(), channel.getId())) {
            values.put(ICONCOLUMN, channel.getIcon().getId());
        }
        database.insertWithOnConflict(RssChannelStore.RSSCHANNELS,
                null, values, SQLiteDatabase.CONFLICT_REPLACE);

        _helper.closeDatabase(database);
    }


    /**
     * Deletes all stored items of the channel, then inserts each current item with positions 0, 1,
     * 2 and so on; each insert opens its own handle, with no transaction spanning the delete and
     * the inserts.
     */
    private void saveChannelItems(@NonNull RssChannel channel) {
        SQLiteDatabase database = _helper.openDatabase();
        database.execSQL(String.format(Locale.US, "DELETE FROM %1$s WHERE %2$s='%3$s'",
                RSSITEMS, ITEMCHANNELCOLUMN, escapeSqlLiteral(channel.getId())));
        _helper.closeDatabase(database);

        for (int i = 0; i < channel.getItemCount(); i++) {
            insertItem(channel.getItem(i), i);
        }
    }

    /**
     * Writes one item row; an item image without an id takes the item guid, and listPosition
     * drives item order in buildChannelQuery.
     */
    public void insertItem(@NonNull RssItem item, int listPosition) {
        ContentValues values = new ContentValues();
        values.put(ITEMCHANNELCOLUMN, item.getChannel().getId());

        values.put(TITLECOLUMN, item.getTitle());
        values.put(LINKCOLUMN, item.getLink());
        values.put(DESCRIPTIONCOLUMN, item.getDescription());
        values.put(GUIDCOLUMN, item.getID());
        values.put(ITEMPUBDATECOLUMN, item.getPubDate());
        if (saveImage(item.getImage(), item.getID())) {
            values.put(IMAGECOLUMN, item.getImage().getId());
        }
        values.put(CATEGORYCOLUMN, item.getCategory());
        values.put(READCOLUMN, item.getVisitDate());
        values.put(LISTPOSITIONCOLUMN, listPosition);

        SQLiteDatabase database = _helper.openDatabase();
        database.insertWithOnConflict(RssChannelStore.RSSITEMS,
                null, values, SQLiteDatabase.CONFLICT_REPLACE);
        _helper.closeDatabase(database);
    }

    /**
     * Stores the item's visit date on every item row with that guid, then recomputes the channel's
     * unread flag from its in-memory unread count and rewrites the channel, ignoring any failure
     * of that rewrite.
     */
    public void markItemRead(@NonNull RssItem item) {
        ContentValues values = new ContentValues();
        values.put(READCOLUMN, item.getVisitDate());

        SQLiteDatabase database = _helper.openDatabase();

        database.update(RssChannelStore.RSSITEMS, values, GUIDCOLUMN + "=?",
                new String[] { item.getID() });

        _helper.closeDatabase(database);


        RssChannel channel = item.getChannel();
        channel.setHasUnread(channel.getUnreadCount() > 0);
        try {
            writeChannel(channel);
        } catch (Exception ex) {
             // nop
        }
    }
    /**
     * Upserts an image and returns true whenever the image is valid, false otherwise without
     * touching the database. A null image id is replaced by defaultId first, so the caller can
     * read the final id afterwards.
     */
    public boolean saveImage(@NonNull RssImage image, String defaultId) {
        boolean success = false;
        if (image.isValid()) {
            if (image.getId() == null) {
                image.setId(defaultId);
            }
            ContentValues values = new ContentValues();
            values.put(IMAGEIDCOLUMN, image.getId());

            if (image.getUrl() != null) {
                values.put(URLCOLUMN, image.getUrl());
            }

            if (image.getExternalUrl() != null) {
                values.put(EXTERNALURLCOLUMN, image.getExternalUrl());
            }

            if (image.getData() != null) {
                values.put(DATACOLUMN, image.getData());
            }

            SQLiteDatabase database = _helper.openDatabase();

            try {
                // When the insert fails with SQLException, for example because a row with this id
                // already exists, the existing row is updated instead.
                database.insertOrThrow(IMAGESTABLE, null, values);
            } catch (SQLException e) {
                // The id is only the update's key; url, external url and data that are null were
                // never put in the values, so they keep their stored values.
                values.remove(IMAGEIDCOLUMN);
                database.update(IMAGESTABLE, values, IMAGEIDCOLUMN + "=?", new String[]{ image.getId() });
            }

            _helper.closeDatabase(database);
            success = true;
        }
        return success;
    }

    @Nullable
    public RssChannel getChannelById(@NonNull String channelId) {
        return loadChannel(buildChannelQuery(null, channelId));
    }

    @Nullable
    public RssChannel getChannelByPushId(@NonNull String pushId) {
        return loadChannel(buildChannelQuery(pushId));
    }

    @Nullable
    private RssChannel loadChannel(String query) {
        RssChannel channel = null;

        SQLiteDatabase database = _helper.openDatabase();

        try (Cursor cursor = database.rawQuery(query, null)) {
            if (cursor.moveToFirst()) {
                channel = channelFromCursor(cursor);

                do {
                    if (cursor.getString(cursor.getColumnIndexOrThrow(AS_ITEM_GUID)) != null
                            && TextUtils.equals(cursor.getString(cursor.getColumnIndexOrThrow(AS_CHANNEL_ID)), channel.getId())) {
                        channel.addItem(itemFromCursor(channel, cursor));
                    }
                } while (cursor.moveToNext());
            }

            _helper.closeDatabase(database);
        }

        return channel;
    }

    /**
     * Builds the channel from the channel aliases; the CursorUtils reads receive the freshly
     * constructed channel's own values, or "" for the URL, as their third argument.
     */
    private static RssChannel channelFromCursor(Cursor cursor) {
        RssChannel channel = new RssChannel(cursor.getString(cursor.getColumnIndexOrThrow(AS_CHANNEL_NAME)),
                                            CursorUtils.getString(cursor, AS_CHANNEL_URL, ""),
                                            cursor.getString(cursor.getColumnIndexOrThrow(AS_CHANNEL_ID)));
        channel.setLink(CursorUtils.getString(cursor, AS_CHANNEL_LINK, channel.getLink()));
        channel.setSubscribable(CursorUtils.getBoolean(cursor, AS_CHANNEL_SUBSCRIBABLE, channel.isSubscribable()));
        channel.setAutomaticDisplay(CursorUtils.getBoolean(cursor, AS_CHANNEL_AUTODISPLAY, channel.isAutomaticDisplay()));
        channel.setDescription(CursorUtils.getString(cursor, AS_CHANNEL_DESCRIPTION, channel.getDescription()));
        channel.setPubDate(cursor.getLong(cursor.getColumnIndexOrThrow(AS_CHANNEL_PUB_DATE)));
        channel.setListPosition(cursor.getInt(cursor.getColumnIndexOrThrow(AS_CHANNEL_LIST_POSITION)));
        channel.setPushId(cursor.getString(cursor.getColumnIndexOrThrow(AS_CHANNEL_PUSH_ID)));
        channel.setHasUnread(CursorUtils.getBoolean(cursor, AS_CHANNEL_HAS_UNREAD, channel.hasUnread()));
        channel.setAutoSubscribed(CursorUtils.getBoolean(cursor, AS_CHANNEL_AUTO_SUBSCRIBED, channel.isAutoSubscribed()));
        channel.setHasSubscribed(CursorUtils.getBoolean(cursor, AS_CHANNEL_HAS_SUBSCRIBED, channel.hasSubscribed()));
        channel.setIcon(iconFromCursor(cursor));
        return channel;
    }

    /**
     * The item keeps a reference to the channel it is later added to.
     */
    private static RssItem itemFromCursor(RssChannel channel, Cursor cursor) {
        RssItem item = new RssItem(channel);
        item.setID(cursor.getString(cursor.getColumnIndexOrThrow(AS_ITEM_GUID)));
        item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(AS_ITEM_TITLE)));
        item.setLink(cursor.getString(cursor.getColumnIndexOrThrow(AS_ITEM_LINK)));
        item.setDescription(cursor.getString(cursor.getColumnIndexOrThrow(AS_ITEM_DESCRIPTION)));
        item.setPubDate(cursor.getLong(cursor.getColumnIndexOrThrow(AS_ITEM_PUB_DATE)));
        item.setCategory(cursor.getString(cursor.getColumnIndexOrThrow(AS_ITEM_CATEGORY)));
        item.setVisitDate(cursor.getLong(cursor.getColumnIndexOrThrow(AS_ITEM_READ_DATE)));
        item.setImage(imageFromCursor(cursor));
        return item;
    }

    @NonNull
    private static RssImage imageFromCursor(@NonNull Cursor cursor) {
        RssImage image = new RssImage();
        image.setId(cursor.getString(cursor.getColumnIndexOrThrow(AS_ITEM_IMAGE_DATA_ID)));
        image.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(AS_ITEM_IMAGE_URL)));
        image.setExternalUrl(cursor.getString(cursor.getColumnIndexOrThrow(AS_ITEM_IMAGE_EXTERNAL_URL)));
        image.setData(cursor.getBlob(cursor.getColumnIndexOrThrow(AS_ITEM_IMAGE_DATA)));
        return image;
    }

    @NonNull
    private static RssImage iconFromCursor(@NonNull Cursor cursor) {
        RssImage image = new RssImage();
        image.setId(cursor.getString(cursor.getColumnIndexOrThrow(AS_CHANNEL_ICON_ID)));
        image.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(AS_CHANNEL_ICON_URL)));
        image.setExternalUrl(cursor.getString(cursor.getColumnIndexOrThrow(AS_CHANNEL_ICON_EXTERNAL_URL)));
        image.setData(cursor.getBlob(cursor.getColumnIndexOrThrow(AS_CHANNEL_ICON_DATA)));
        return image;
    }

    /**
     * True when at least one channel row has exactly this push id.
     */
    public static boolean hasChannelWithPushId(Context context, @NonNull String pushId) {
        boolean hasChannel = false;

        String query = String.format(Locale.US, "SELECT * FROM %1$s WHERE %2$s='%3$s'", RSSCHANNELS, PUSHIDCOLUMN, escapeSqlLiteral(pushId));

        SQLiteDatabase database = RssDatabase.getInstance(context).openDatabase();

        try (Cursor cursor = database.rawQuery(query, null)) {
            hasChannel = cursor.getCount() > 0;
            RssDatabase.getInstance(context).closeDatabase(database);
        }
        return hasChannel;
    }

    /**
     * True when a channel with a non-empty push id is flagged unread, matching the 1 that a stored
     * boolean true becomes.
     */
    public static boolean hasUnreadChannels(Context context) {
        boolean hasUnreadChannels = false;

        String query = String.format(Locale.US, "SELECT * FROM %1$s WHERE %2$s IS NOT NULL AND %2$s != ''" +
                                                " AND %3$s = 1", RSSCHANNELS, PUSHIDCOLUMN, HASUNREADCOLUMN);

        SQLiteDatabase database = RssDatabase.getInstance(context).openDatabase();

        try (Cursor cursor = database.rawQuery(query, null)) {
            hasUnreadChannels = cursor.getCount() > 0;
            RssDatabase.getInstance(context).closeDatabase(database);
        }
        return hasUnreadChannels;
    }

    /**
     * Flags every channel with this push id as unread, without touching items; an unknown push id
     * updates nothing.
     */
    public static void setChannelUnread(Context context, @NonNull String pushId) {
        ContentValues values = new ContentValues();
        values.put(HASUNREADCOLUMN, true);

        SQLiteDatabase database = RssDatabase.getInstance(context).openDatabase();

        database.update(RssChannelStore.RSSCHANNELS, values, PUSHIDCOLUMN + "=?",
                new String[] { pushId });

        RssDatabase.getInstance(context).closeDatabase(database);
    }

}
