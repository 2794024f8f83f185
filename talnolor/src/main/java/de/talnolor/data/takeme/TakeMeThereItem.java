package de.talnolor.data.takeme;

import android.graphics.Bitmap;

import de.talnolor.data.Location2;

/**
 * A destination the user reaches with one tap ("take me there"): a name, the location and the
 * icon shown for it (initials, a text or an image). The name is its key.
 */
public class TakeMeThereItem {

    private String name;
    private Location2 location;
    private String initials;
    private String iconText;
    private Bitmap image;
    private int position = -1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return getKey();
    }

    public String getKey() {
        return name;
    }

    public Location2 getLocation() {
        return location;
    }

    public void setLocation(Location2 location) {
        this.location = location;
    }

    /** The id of the predefined icon: the initials the user chose. */
    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public String getIconId() {
        return getInitials();
    }

    public String getIconText() {
        return iconText;
    }

    public void setIconText(String iconText) {
        this.iconText = iconText;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /** The place in the list of destinations, -1 while in none. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
