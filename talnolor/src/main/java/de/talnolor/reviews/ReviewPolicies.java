/*
 * Builds the review trigger and the prompt policy from AppConfig, and implements both against the
 * tables of the review database. The trigger counts the rows of triggerevents by type. The policy
 * stops recording events once FeedbackPromptLog has a row for the current version code, and it
 * empties triggerevents when a prompt is shown.
 */
package de.talnolor.reviews;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import de.talnolor.app.AppConfig;
import de.talnolor.utils.AppHelper;

/**
 * The configured review policies. The prompt is due once the app was started
 * SMARTREVIEW_MIN_STARTS times (event type 1) and SMARTREVIEW_MIN_EVENTS other events were
 * recorded since the last prompt, and at most once per app version; after a prompt the count
 * starts again.
 */
public final class ReviewPolicies {

	private ReviewPolicies() {
	}

	public static TriggerCondition createTriggerCondition() {
		// The defaults of 5 starts and 10 other events apply when AppConfig has no value for a
		// key.
		return new CountTrigger(AppConfig.getInstance().getInt("SMARTREVIEW_MIN_STARTS", 5),
				AppConfig.getInstance().getInt("SMARTREVIEW_MIN_EVENTS", 10));
	}

	public static FeedbackPromptPolicy createFeedbackPromptPolicy() {
		return new OncePerVersionPolicy();
	}

	/**
	 * True when FeedbackPromptLog holds a row whose appversion equals the current version code;
	 * rows of other versions don't count, so a new version can prompt again.
	 */
	static boolean promptedInThisVersion(SQLiteDatabase database) {
		return DatabaseUtils.queryNumEntries(database, "FeedbackPromptLog", "appversion = ?",
				new String[]{String.valueOf(AppHelper.getVersionCode())}) > 0;
	}

	static final class CountTrigger implements TriggerCondition {
		final int minStarts;
		final int minEvents;

		CountTrigger(int minStarts, int minEvents) {
			this.minStarts = minStarts;
			this.minEvents = minEvents;
		}

		@Override public boolean isMet(SQLiteDatabase database, ReviewManager manager) {
			if (promptedInThisVersion(database)) {
				return false;
			}
			int starts = 0;
			int events = 0;
			Cursor cursor = database.rawQuery("SELECT eventtype, COUNT(*) FROM triggerevents GROUP BY eventtype", null);
			try {
				while (cursor.moveToNext()) {
					// Type 1 counts as an app start, and every other type value adds to the event
					// count. Example: five rows of type 1 and ten rows of type 3 meet the defaults
					// of 5 and 10.
					if (cursor.getInt(0) == 1) {
						starts += cursor.getInt(1);
					} else {
						events += cursor.getInt(1);
					}
				}
			} finally {
				cursor.close();
			}
			return starts >= minStarts && events >= minEvents;
		}
	}

	static final class OncePerVersionPolicy implements FeedbackPromptPolicy {

		@Override public boolean shouldInsertEvent(ContentValues event, SQLiteDatabase database) {
			return !promptedInThisVersion(database);
		}

		@Override public void onFeedbackPrompt(SQLiteDatabase database) {
			// Deleting every event row sets both counts back to zero after a prompt.
			database.delete("triggerevents", null, null);
		}
	}
}
