package de.talnolor.utils;

import android.content.Context;

import de.talnolor.android.R;

/**
 * Legend texts below the station table.
 */
public class NoteFormatter {

    /**
     * The mark of entries on the searched day, followed by the caller's explanation.
     */
    public static String getDayOfSearchNote(Context context) {
        return context.getString(R.string.haf_note_day_of_search_mark) + " ";
    }

    /**
     * Explains the remark marks of the entries.
     */
    public static String getRemarkNote(Context context) {
        return context.getString(R.string.haf_note_remarks);
    }
}
