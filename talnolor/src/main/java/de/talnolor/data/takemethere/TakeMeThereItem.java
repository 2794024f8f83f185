package de.talnolor.data.takemethere;

import android.graphics.Bitmap;

import de.talnolor.data.Location2;

/**
 * A destination the user reaches with one tap ("take me there"): a name, the location and the
 * icon shown for it (initials, a text or an image). The name is its key. As a location it stands
 * at the coordinates of its destination, so it can be drawn on a map.
 */
public class TakeMeThereItem extends Location2 {

    private Location2 location;
    private String initials;
    private String iconText;
    private transient Bitmap image;
    private int position = -1;

    public TakeMeThereItem() {
        super();
    }

    /** A copy of the other item. */
    public TakeMeThereItem(TakeMeThereItem other) {
        super(other.getName());
        setLocation(other.getLocation());
        this.initials = other.initials;
        this.iconText = other.iconText;
        this.image = other.image;
        this.position = other.position;
    }

    /** The key of the item: its name. */
    @Override
    public String getId() {
        return getName();
    }

    public String getKey() {
        return getName();
    }

    public Location2 getLocation() {
        return location;
    }

    public void setLocation(Location2 location) {
        this.location = location;
        if (location != null) {
            setX(location.getX());
            setY(location.getY());
            setType(location.getType());
        }
    }

    /** The id of the predefined icon: the initials the user chose. */
    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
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
    public int getListPosition() {
        return position;
    }

    public void setListPosition(int position) {
        this.position = position;
    }
}
