package de.talnolor.notification.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.data.AlertChannel;
import de.talnolor.data.ChannelOption;
import de.talnolor.data.OnlineMode;
import de.talnolor.data.PushChannel;
import de.talnolor.data.PushDetailsType;
import de.talnolor.data.json.AlertChannelJson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import de.talnolor.notification.storage.db.DatabaseHelper;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;
import de.talnolor.utils.CursorUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Provides access to the channel storage.
 */
public abstract class ChannelStorage {

    /**
     * Replaces all channels in the database with the new channels.
     */
    public static synchronized void replaceChannels(@NonNull Context context, @NonNull List<AlertChannel> channels) {
        // The stale rows are deleted before the remaining channels are upserted. The result is
        // that the table matches the list exactly by id.
        try (SQLiteDatabase db = openWritableDatabase(context)) {
            deleteMissing(db, channels);
            insertAll(db, channels);
        }
    }

    private static SQLiteDatabase openWritableDatabase(@NonNull Context context) {
        return DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * Deletes all channels whose id is not present in the list.
     */
    private static void deleteMissing(@NonNull SQLiteDatabase db, @NonNull List<AlertChannel> channels) {
        String notExistingIds = "";
        for (AlertChannel channel : channels) {
            if (!notExistingIds.isEmpty()) {
                notExistingIds += ",";
            }
            // Each id is quoted and escaped, so ids are compared as SQL string literals.
            notExistingIds += DatabaseUtils.sqlEscapeString(String.valueOf(channel.getId()));
        }

        db.execSQL(String.format(Locale.US, "DELETE FROM %1$s WHERE %2$s NOT IN (%3$s)",
                "channels", "id", notExistingIds)
        );
    }

    /**
     * Inserts all channels, on duplication replaces old entries.
     */
    private static void insertAll(@NonNull SQLiteDatabase db, @NonNull List<AlertChannel> channels) {
        // One ContentValues is reused for all channels. fillValues clears it first, so columns
        // from the previous channel never carry over.
        ContentValues values = new ContentValues();
        for (AlertChannel channel : channels) {
            fillValues(values, channel);
            db.insertWithOnConflict("channels", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Generates a {@link ContentValues} object form the given {@link AlertChannel}
     */
    private static void fillValues(ContentValues values, AlertChannel channel) {
        values.clear();
        values.put("id", channel.getId());
        values.put("name", channel.getName());
        values.put("address", channel.getAddress());
        values.put("active", channel.isActive());
        // The enum name is stored and read back with valueOf. Renaming an OnlineMode or
        // PushDetailsType constant makes existing rows fail to load.
        values.put("type", channel.getType().name());
        values.put("subscription_types", joinSubscriptionTypes(channel));
        values.put("language", channel.getLanguage());
        values.put("options", encodeOptions(channel));
    }

    /**
     * Joins all {@link PushDetailsType}s of an {@link AlertChannel}s into a comma-separated string.
     */
    private static String joinSubscriptionTypes(AlertChannel channel) {
        String joinedSubscriptionTypes = "";
        for (PushDetailsType subscriptionType : channel.getSubscriptionTypes()) {
            // Example: types A and B give "A,B", and no types give "". parseSubscriptionTypes
            // treats "" as an empty list, because splitting "" would yield one empty name.
            joinedSubscriptionTypes += (joinedSubscriptionTypes.isEmpty() ? "" : ",") + subscriptionType.name();
        }
        return joinedSubscriptionTypes;
    }

    /**
     * Serializes the list of {@link ChannelOption}s of an {@link AlertChannel} to a json string
     * and url-encodes this string. Multiple options are combined using an ampersand.
     *
     * @param channel channel
     * @return encoded options
     */
    private static String encodeOptions(AlertChannel channel) {
        String encodedOptions = "";
        for (ChannelOption option : channel.getOptions()) {
            String json = option.toJson().toString();
            try {
                // Encoding escapes any '&' inside the JSON, so splitting on '&' when reading is
                // unambiguous. Example: {"a":"b&c"} becomes %7B%22a%22%3A%22b%26c%22%7D.
                json = URLEncoder.encode(json, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            encodedOptions += (encodedOptions.isEmpty() ? "" : "&") + json;
        }
        return encodedOptions;
    }

    /**
     * Queries all {@link AlertChannel}s from the persistence.
     */
    @NonNull
    public static synchronized List<AlertChannel> getAllChannels(@NonNull Context context) {
        return queryChannels(context, "SELECT * FROM channels;");
    }

    /**
     * Queries all {@link AlertChannel}s from the persistence that have one of the given ids.
     */
    public static synchronized List<AlertChannel> getChannelsByIds(@NonNull Context context, @NonNull List<String> channelIds) {
        String ids = "";
        for (String id : channelIds) {
            ids += (ids.isEmpty() ? "" : ",") + DatabaseUtils.sqlEscapeString(String.valueOf(id));
        }
        return queryChannels(context, "SELECT * FROM channels WHERE id IN (" + ids + ");");
    }

    /**
     * Executes the provided sql select statement and fills a list with {@link AlertChannel}s
     * extracted from the resulting {@link Cursor}.
     */
    private static List<AlertChannel> queryChannels(@NonNull Context context, String sql) {
        List<AlertChannel> channels = new ArrayList<>();
        // Each query opens the database and closes it after reading, so no handle outlives the
        // call.
        try (SQLiteDatabase db = openWritableDatabase(context)) {
            try (Cursor cursor = db.rawQuery(sql, null)) {
                // An empty result gives an empty list, never null.
                if (cursor.moveToFirst()) {
                    do {
                        AlertChannel channel = readChannel(cursor);
                        channels.add(channel);
                    } while (cursor.moveToNext());
                }
            }
        }
        return channels;
    }

    /**
     * Constructs an {@link AlertChannel} from the given {@link Cursor}
     */
    @NonNull
    private static AlertChannel readChannel(Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex("id"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String address = cursor.getString(cursor.getColumnIndex("address"));
        boolean active = CursorUtils.get(cursor, "active", true);
        // valueOf throws if the stored name matches no constant.
        OnlineMode type = OnlineMode.valueOf(cursor.getString(cursor.getColumnIndex("type")));
        List<PushDetailsType> subscriptionTypes = parseSubscriptionTypes(
                CursorUtils.get(cursor, "subscription_types", ""));
        String language = CursorUtils.get(cursor, "language", (String) null);
        List<ChannelOption> options = parseOptions(
                CursorUtils.get(cursor, "options", ""));

        return new PushChannel(id, name, address, active, type, subscriptionTypes, language, options);
    }

    /**
     * Parses a comma-separated list of push details type names.
     */
    @NonNull
    private static List<PushDetailsType> parseSubscriptionTypes(@NonNull String string) {
        List<PushDetailsType> subscriptionTypes = new ArrayList<>();
        if (!string.isEmpty()) {
            for (String type : string.split(",")) {
                subscriptionTypes.add(PushDetailsType.valueOf(type));
            }
        }
        return subscriptionTypes;
    }

    /**
     * Parses a list of urldecoded json-serialized {@link ChannelOption}s
     */
    @NonNull
    private static List<ChannelOption> parseOptions(@NonNull String string) {
        List<ChannelOption> subscriptionTypes = new ArrayList<>();
        if (!string.isEmpty()) {
            // Each part is decoded separately. This reverses encodeOptions, which encoded each
            // option before joining with '&'.
            for (String json : string.split("&")) {
                try {
                    json = URLDecoder.decode(json, "UTF-8");

                    JsonObject object = new JsonParser().parse(json).getAsJsonObject();
                    subscriptionTypes.add(ChannelOption.fromJson(object));
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException("Decoding ChannelOption failed!", e);
                }
            }
        }
        return subscriptionTypes;
    }

    /**
     * Inserts the given {@link AlertChannel} into the persistence. If an alert channel with the same id
     * exists, this entry will be replaced.
     */
    public static synchronized void saveChannel(Context context, AlertChannel channel) {
        try (SQLiteDatabase db = openWritableDatabase(context)) {
            ContentValues values = new ContentValues();
            fillValues(values, channel);
            db.insertWithOnConflict("channels", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Deletes the given channel from the persistence.
     */
    public static synchronized void deleteChannel(Context context, AlertChannel channel) {
        try (SQLiteDatabase db = openWritableDatabase(context)) {
            db.delete("channels",
                    "id=?", new String[]{channel.getId()});
        }
    }

    /**
     * Saves the channel as json to the preferences under the given key.
     */
    public static void putChannel(@NonNull String pushChannelKey, @NonNull AlertChannel alertChannel) {
        // This preferences store is separate from the channels table, and saving here does not
        // change the database. Registrars use the user id as the key.
        AppStorage
                .getPreferences("PushChannelStorage")
                .put(pushChannelKey, new AlertChannelJson(alertChannel).toJson().toString());
    }

    /**
     * Returns the channel stored under the given key in the preferences or null.
     */
    @Nullable
    public static AlertChannel getChannel(@NonNull String pushChannelKey) {
        Preferences preferences = AppStorage.getPreferences("PushChannelStorage");
        // Returns null for an unknown key instead of parsing a missing value.
        if (!preferences.contains(pushChannelKey)) return null;
        String channel = preferences.get(pushChannelKey);
        return new AlertChannelJson(new JsonParser().parse(channel).getAsJsonObject());
    }
}
