package de.talnolor.utils;

import android.content.Context;

import de.talnolor.data.Location2;

import java.util.ArrayList;
import java.util.List;

/**
 * The product groups of a string array resource. Each item reads "name|mask|icon": the group's
 * name, the bit mask of its products and the index of its product icon.
 */
public class ProductGroupList {

    private final Context context;
    private final List<String> names = new ArrayList<>();
    private final List<Integer> masks = new ArrayList<>();
    private final List<Integer> icons = new ArrayList<>();

    public ProductGroupList(Context context, int arrayResId) {
        this(context, arrayResId, null);
    }

    /**
     * Only the groups that share a product with the location, when one is given.
     */
    public ProductGroupList(Context context, int arrayResId, Location2 location) {
        this.context = context;
        for (String item : context.getResources().getStringArray(arrayResId)) {
            String[] parts = StringUtil.split(item, "|");
            int mask = parts.length > 1 ? parseInt(parts[1], 0) : 0;
            if (location != null && (location.getProductClass() & mask) == 0) {
                continue;
            }
            names.add(parts[0]);
            masks.add(mask);
            icons.add(parts.length > 2 ? parseInt(parts[2], -1) : -1);
        }
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int getCount() {
        return names.size();
    }

    public String getName(int index) {
        return names.get(index);
    }

    public String[] getGroupNames() {
        return names.toArray(new String[names.size()]);
    }

    public int getProductMask(int index) {
        return masks.get(index);
    }

    public int[] getMasks() {
        int[] result = new int[masks.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = masks.get(i);
        }
        return result;
    }

    public int getIconKey(int index) {
        return icons.get(index);
    }

    public int getIconResId(int index) {
        return new ProductIcons(context, getIconKey(index)).getIconRes();
    }

    /**
     * Name of the group with the given mask, or null.
     */
    public String getGroupName(int groupId) {
        int index = masks.indexOf(groupId);
        return index >= 0 ? names.get(index) : null;
    }

    /**
     * Icon index of the group with the given mask, or -1.
     */
    public int getProductCode(int groupId) {
        int index = masks.indexOf(groupId);
        return index >= 0 ? icons.get(index) : -1;
    }
}
