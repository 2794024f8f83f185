/*
 * Keeps the destinations in memory and mirrors every change to preferences: each add, update or
 * remove writes the item under "item." plus its name and then rewrites the order. The constructor
 * loads both back, and renumber keeps each item's list position equal to its index. getInstance
 * hands out the subclass singleton, which is why the constructor is protected.
 */
package de.talnolor.data.takemethere;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import de.talnolor.data.Location2;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The "take me there" destinations in the user's order, kept in the preferences "takemethere":
 * the list of names under "order" and each item's fields under its name.
 */
public class StopList {

    private static final String STORE = "takemethere";
    private static final String ORDER = "order";
    /**
     * Separates both names in the order and fields within an item, so a name containing a newline
     * would split into two names on load; fields are Base64 and cannot contain one.
     */
    private static final String SEPARATOR = "\n";

    private final List<TakeMeThereItem> items = new ArrayList<TakeMeThereItem>();

    /** The one list of the app. */
    public static StopList getInstance() {
        return de.talnolor.data.takeme.StopList.getInstance();
    }

    protected StopList() {
        load();
    }

    /** The item as the list keeps it. */
    private static TakeMeThereItem adopt(TakeMeThereItem item) {
        // Items already of the subclass are kept as they are; any other is copied into one, which
        // the subclass casts rely on.
        return item instanceof de.talnolor.data.takeme.TakeMeThereItem ? item : new de.talnolor.data.takeme.TakeMeThereItem(item);
    }

    private Preferences storage() {
        return AppStorage.getPreferences(STORE);
    }

    private void load() {
        items.clear();
        String order = storage().get(ORDER);
        if (order == null || order.length() == 0) {
            return;
        }
        // A name without a stored item is skipped, but stays in the stored order until the order
        // is written again.
        for (String name : order.split(SEPARATOR)) {
            TakeMeThereItem item = read(name);
            if (item != null) {
                items.add(item);
            }
        }
        renumber();
    }

    private TakeMeThereItem read(String name) {
        String value = storage().get("item." + name);
        if (value == null) {
            return null;
        }
        // The limit of -1 keeps trailing empty fields: an item with only a location splits into
        // four fields instead of one.
        String[] fields = value.split(SEPARATOR, -1);
        // Fewer than four fields means the item cannot be read, and load skips it.
        if (fields.length < 4) {
            return null;
        }
        TakeMeThereItem item = new de.talnolor.data.takeme.TakeMeThereItem();
        item.setName(name);
        // An empty field stands for null, matching encode, which writes null as an empty string.
        item.setLocation(fields[0].length() > 0 ? Location2.parse(null, decode(fields[0])) : null);
        item.setInitials(fields[1].length() > 0 ? decode(fields[1]) : null);
        item.setIconText(fields[2].length() > 0 ? decode(fields[2]) : null);
        if (fields[3].length() > 0) {
            // If the bytes do not decode to a picture, BitmapFactory gives null and the item has
            // no image.
            byte[] png = Base64.decode(fields[3], Base64.NO_WRAP);
            item.setImage(BitmapFactory.decodeByteArray(png, 0, png.length));
        }
        return item;
    }

    private void write(TakeMeThereItem item) {
        String image = "";
        if (item.getImage() != null) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value has no effect here.
            item.getImage().compress(Bitmap.CompressFormat.PNG, 100, png);
            image = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        }
        // The stored value is location, initials, icon text and image in that order, each Base64
        // without line breaks so the separator stays unambiguous.
        String value = encode(item.getLocation() != null ? item.getLocation().toStorageString() : null) + SEPARATOR
                + encode(item.getInitials()) + SEPARATOR + encode(item.getIconText()) + SEPARATOR + image;
        storage().put("item." + item.getName(), value);
    }

    private static String encode(String text) {
        // Uses the platform default charset, as decode does, so both sides match on the same
        // device.
        return text != null ? Base64.encodeToString(text.getBytes(), Base64.NO_WRAP) : "";
    }

    private static String decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP));
    }

    private void writeOrder() {
        StringBuilder order = new StringBuilder();
        for (TakeMeThereItem item : items) {
            if (order.length() > 0) {
                order.append(SEPARATOR);
            }
            order.append(item.getName());
        }
        storage().put(ORDER, order.toString());
        // Renumbering after every order write keeps list positions in step with the stored order.
        renumber();
    }

    private void renumber() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setListPosition(i);
        }
    }

    private int indexOf(String name) {
        for (int i = 0; i < items.size(); i++) {
            // Null names never match, and with duplicate names the first one wins.
            if (items.get(i).getName() != null && items.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public synchronized int getCount() {
        return items.size();
    }

    public int size() {
        return getCount();
    }

    public synchronized TakeMeThereItem getItem(int index) {
        return items.get(index);
    }

    public TakeMeThereItem get(int index) {
        return getItem(index);
    }

    /** The item of that name, null if there is none. */
    public synchronized TakeMeThereItem getItem(String name) {
        int index = indexOf(name);
        return index >= 0 ? items.get(index) : null;
    }

    public TakeMeThereItem get(String name) {
        return getItem(name);
    }

    /** Adds the item at the end, or replaces the one of the same name. */
    public synchronized void add(TakeMeThereItem item) {
        // Adopted before the lookup so that the stored and the kept item are of the subclass.
        item = adopt(item);
        int index = indexOf(item.getName());
        if (index >= 0) {
            items.set(index, item);
        } else {
            items.add(item);
        }
        write(item);
        writeOrder();
    }

    /** Stores the item under the key (its name), in place of the one there. */
    public void putItem(String key, TakeMeThereItem item) {
        update(key, item);
    }

    /** Puts the item in place of the one named name; the item may have a new name. */
    public synchronized void update(String name, TakeMeThereItem item) {
        // An unknown name turns the update into an add at the end.
        int index = indexOf(name);
        if (index < 0) {
            add(item);
            return;
        }
        item = adopt(item);
        // On a rename the old key is removed, so no orphaned item remains under the old name.
        if (!name.equals(item.getName())) {
            storage().remove("item." + name);
        }
        items.set(index, item);
        write(item);
        writeOrder();
    }

    public synchronized void remove(String name) {
        int index = indexOf(name);
        if (index >= 0) {
            items.remove(index);
            storage().remove("item." + name);
            writeOrder();
        }
    }

    public void removeItem(String key) {
        remove(key);
    }

    public synchronized void clear() {
        items.clear();
        // Clears the whole preference store, order included, so the next load finds an empty list.
        storage().clear();
    }
}
