package de.talnolor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.data.IconSource;

import java.util.Locale;

/**
 * Loads an icon named by a drawable resource name, as used in texts and attribute icons.
 */
public class ImageLoader {

    private final Context context;
    private final String name;
    private final String description;

    public ImageLoader(Context context, String name) {
        this.context = context;
        this.name = name;
        this.description = null;
    }

    public ImageLoader(Context context, IconSource source) {
        this.context = context;
        this.name = source != null ? source.getResourceName() : null;
        this.description = source != null ? source.getDescription() : null;
    }

    /**
     * The drawable of that name, or the default product icon when there is none.
     */
    public Drawable loadDrawable() {
        int id = 0;
        if (name != null) {
            id = context.getResources().getIdentifier(name.toLowerCase(Locale.ROOT), "drawable", context.getPackageName());
        }
        return ContextCompat.getDrawable(context, id != 0 ? id : R.drawable.haf_prod_default);
    }

    /**
     * The spoken description of the icon: its own description, else its name.
     */
    public String getDescription() {
        if (description != null && description.length() > 0) {
            return description;
        }
        return name != null ? name : "";
    }
}
