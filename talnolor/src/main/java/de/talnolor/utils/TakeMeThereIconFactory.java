package de.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.data.takemethere.TakeMeThereItem;

import java.util.Locale;

/**
 * Icons of take-me-there items: the item's photo, else its icon text drawn in a circle, else the
 * icon of its icon id (haf_takemethere_icon_&lt;id&gt;). Every icon is a BitmapDrawable of the
 * placeholder's size.
 */
public class TakeMeThereIconFactory {

    private final Context context;

    public TakeMeThereIconFactory(Context context) {
        this.context = context;
    }

    /**
     * Up to two letters: the first letters of the first two words of the name, in upper case.
     */
    public static String createIconText(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (word.length() > 0) {
                text.append(word.charAt(0));
            }
            if (text.length() == 2) {
                break;
            }
        }
        return text.toString().toUpperCase(Locale.getDefault());
    }

    public Drawable getIcon(TakeMeThereItem item) {
        return createIcon(item);
    }

    public Drawable createIcon(TakeMeThereItem item) {
        if (item.getImage() != null) {
            return new BitmapDrawable(context.getResources(), item.getImage());
        }
        if (item.getIconText() != null && item.getIconText().length() > 0) {
            return getTextIcon(item.getIconText());
        }
        Drawable icon = getIdIcon(item.getInitials());
        return icon != null ? icon : getTextIcon(createIconText(item.getName()));
    }

    /**
     * The text in a circle of the placeholder's size.
     */
    public Drawable getTextIcon(String text) {
        Resources res = context.getResources();
        Bitmap mask = BitmapFactory.decodeResource(res, R.drawable.haf_emoji_placeholder, null);
        if (mask == null) {
            mask = BitmapUtils.toBitmap(ContextCompat.getDrawable(context, R.drawable.haf_emoji_placeholder));
        }
        Bitmap bitmap = BitmapUtils.createCircularImage(context, null, mask, text != null && text.length() > 0 ? text : " ");
        return new BitmapDrawable(res, bitmap);
    }

    /**
     * The name an item with this icon id gets by default: the string haf_takemethere_name_&lt;id&gt;,
     * else the id itself.
     */
    public String getDefaultName(String initials) {
        if (initials == null) {
            return null;
        }
        int id = context.getResources().getIdentifier("haf_takemethere_name_" + initials, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : initials;
    }

    private Drawable getIdIcon(String initials) {
        if (initials == null || initials.length() == 0) {
            return null;
        }
        int id = context.getResources().getIdentifier("haf_takemethere_icon_" + initials, "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        Bitmap bitmap = BitmapUtils.toBitmap(ContextCompat.getDrawable(context, id));
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
