package de.talnolor.ui.events;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.Place;
import de.talnolor.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The event categories of the configuration (EVENT_CATEGORIES, one entry per category:
 * "label|icon drawable|filter name,filter name"). An event belongs to the first category that
 * names its place's icon.
 */
public class EventCategories {

    private final Context context;
    private final List<String> labels = new ArrayList<>();
    private final List<String> icons = new ArrayList<>();
    private final List<List<String>> filterNames = new ArrayList<>();

    public EventCategories(Context context) {
        this.context = context;
        for (String item : AppConfig.getInstance().getStringArray("EVENT_CATEGORIES", "")) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            String[] parts = StringUtil.split(item, "|");
            labels.add(parts[0]);
            icons.add(parts.length > 1 ? parts[1] : null);
            List<String> names = new ArrayList<>();
            if (parts.length > 2 && parts[2].length() > 0) {
                names.addAll(Arrays.asList(StringUtil.split(parts[2], ",")));
            } else {
                names.add(parts[0]);
            }
            filterNames.add(names);
        }
    }

    public int getCount() {
        return labels.size();
    }

    /**
     * Position of the category with the label or filter name, or -1.
     */
    public int indexOf(String label) {
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).equals(label) || filterNames.get(i).contains(label)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The label; a string resource of that name is used where there is one.
     */
    public String getLabel(int pos) {
        String label = labels.get(pos);
        int resId = context.getResources().getIdentifier(label, "string", context.getPackageName());
        return resId != 0 ? context.getString(resId) : label;
    }

    public Drawable getIcon(int pos) {
        return getDrawable(icons.get(pos));
    }

    /**
     * Background of a category's toggle.
     */
    public int getBackground(int pos) {
        return R.drawable.haf_bg_event_category;
    }

    public List<String> getFilterNames(int pos) {
        return filterNames.get(pos);
    }

    /**
     * Icon of the event's category, or the general event icon.
     */
    public Drawable getEventDrawable(Place event) {
        String kind = event.getStation().getIcon();
        for (int i = 0; i < filterNames.size(); i++) {
            if (filterNames.get(i).contains(kind)) {
                Drawable icon = getDrawable(icons.get(i));
                if (icon != null) {
                    return icon;
                }
            }
        }
        return ContextCompat.getDrawable(context, R.drawable.haf_ic_event);
    }

    private Drawable getDrawable(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return resId != 0 ? ContextCompat.getDrawable(context, resId) : null;
    }
}
