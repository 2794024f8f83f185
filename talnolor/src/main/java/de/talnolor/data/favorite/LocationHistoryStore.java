package de.talnolor.data.favorite;

import android.util.Base64;

import de.talnolor.data.Location2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The locations of the history.
 */
public class LocationHistoryStore extends PreferenceEntryStore {

    public LocationHistoryStore() {
        super("history_locations");
    }

    @Override
    String encode(FavoriteEntry entry) {
        if (!(entry instanceof HistoryEntry) || ((HistoryEntry) entry).getLocation() == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(((HistoryEntry) entry).getLocation());
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    FavoriteEntry decode(String data) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)));
            return new HistoryEntry((Location2) in.readObject());
        } catch (IOException e) {
            return null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
