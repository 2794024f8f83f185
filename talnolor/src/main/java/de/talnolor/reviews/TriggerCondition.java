package de.talnolor.reviews;

import android.database.sqlite.SQLiteDatabase;

/**
 * Decides from the recorded trigger events whether the review prompt is due.
 */
public interface TriggerCondition {

	boolean isMet(SQLiteDatabase database, ReviewManager manager);
}
