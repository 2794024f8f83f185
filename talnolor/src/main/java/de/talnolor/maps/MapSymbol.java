/*
 * Carries the images and data for one train marker on the live map. The journey and index can be
 * replaced later, while the icons, arrows and product stay fixed from construction.
 */
package de.talnolor.maps;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import de.talnolor.data.Journey2;
import de.talnolor.maps.pojo.LiveMapProduct;

/**
 * A train on the live map: its journey, its icon (a resource or a drawable), the arrow icons
 * showing its direction, the index (hash) of the icon and its product.
 */
public class MapSymbol {

    private Journey2 journey;
    /**
     * Each image is held both as a resource id and as a ready Drawable or Bitmap. This class does
     * not choose between them; the caller decides which of the pair to use.
     */
    private final int iconRes;
    private final Drawable iconDrawable;
    private final int arrowRes;
    private final Bitmap arrowBitmap;
    private final int arrowSelectedRes;
    private final Bitmap arrowSelectedBitmap;
    private int index;
    private final LiveMapProduct product;

    public MapSymbol(Journey2 journey, int iconRes, Drawable iconDrawable, int arrowRes, Bitmap arrowBitmap,
                     int arrowSelectedRes, Bitmap arrowSelectedBitmap, int index, LiveMapProduct product) {
        this.journey = journey;
        this.iconRes = iconRes;
        this.iconDrawable = iconDrawable;
        this.arrowRes = arrowRes;
        this.arrowBitmap = arrowBitmap;
        this.arrowSelectedRes = arrowSelectedRes;
        this.arrowSelectedBitmap = arrowSelectedBitmap;
        this.index = index;
        this.product = product;
    }

    public Journey2 getJourney() {
        return journey;
    }

    public void setJourney(Journey2 journey) {
        this.journey = journey;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    /**
     * The selected flag picks between the normal and the selected arrow resource. getArrowBitmap
     * makes the same choice between the two bitmaps.
     */
    public int getArrowRes(boolean selected) {
        return selected ? arrowSelectedRes : arrowRes;
    }

    public Bitmap getArrowBitmap(boolean selected) {
        return selected ? arrowSelectedBitmap : arrowBitmap;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Only the index and the journey are mutable, so a marker's identity value can be updated
     * without building a new symbol or reloading its images.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public LiveMapProduct getProduct() {
        return product;
    }
}
