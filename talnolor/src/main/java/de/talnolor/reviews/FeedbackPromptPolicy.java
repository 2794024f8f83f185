package de.talnolor.reviews;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Decides which trigger events are recorded and what showing the prompt does to them.
 */
public interface FeedbackPromptPolicy {

	boolean shouldInsertEvent(ContentValues event, SQLiteDatabase database);

	void onFeedbackPrompt(SQLiteDatabase database);
}
