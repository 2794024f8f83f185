/*
 * Reads an array resource of references into plain resource ids, so callers get an int array
 * without handling the TypedArray.
 */
package de.talnolor.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AnyRes;
import android.support.annotation.ArrayRes;

public class ResourceIdArrays {

    @AnyRes
    public static int[] getResourceIds(Context context, @ArrayRes int resId) {
        TypedArray tArray = context.getResources().obtainTypedArray(resId);
        int[] ids = new int[tArray.length()];

        for (int i = 0; i < ids.length; i++) {
            // An entry that is not a resource reference becomes 0.
            ids[i] = tArray.getResourceId(i, 0);
        }
        // The ids are copied out before recycle, because the TypedArray must not be read after it
        // is released.
        tArray.recycle();
        return ids;
    }
}
