// Stand-in for Google Maps' Marker (com.google.android.gms.maps.model): a marker kept on the stand-in map.
package com.google.android.gms.maps.model;

public final class Marker {

    /** Told when a marker is removed or its info window opens, so the map's state stays in step. */
    public interface Owner {
        void onRemove(Marker marker);

        void onShowInfoWindow(Marker marker);
    }

    private final Owner owner;
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private Object tag;
    private boolean infoWindowShown;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void showInfoWindow() {
        owner.onShowInfoWindow(this);
    }

    public void setInfoWindowShown(boolean shown) {
        infoWindowShown = shown;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        owner.onRemove(this);
    }
}
