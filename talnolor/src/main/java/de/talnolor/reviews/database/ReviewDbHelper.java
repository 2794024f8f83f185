package de.talnolor.reviews.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.talnolor.reviews.FeedbackPromptPolicy;

/**
 * The review database of a feedback prompt policy: the recorded trigger events and the log of
 * shown prompts. An upgrade starts both afresh, which the policy then sees as "not prompted yet".
 */
public class ReviewDbHelper extends SQLiteOpenHelper {

	private static final String NAME = "smartreview.db";
	private static final int VERSION = 1;

	private final FeedbackPromptPolicy policy;

	public ReviewDbHelper(Context context, FeedbackPromptPolicy policy) {
		super(context, NAME, null, VERSION);
		this.policy = policy;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE triggerevents (_id INTEGER PRIMARY KEY AUTOINCREMENT, eventtype INTEGER, timestamp INTEGER, appversion INTEGER)");
		db.execSQL("CREATE TABLE FeedbackPromptLog (_id INTEGER PRIMARY KEY AUTOINCREMENT, appversion INTEGER, timestamp INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS triggerevents");
		db.execSQL("DROP TABLE IF EXISTS FeedbackPromptLog");
		onCreate(db);
	}
}
