/*
 * Keeps one process-wide store of review trigger events and decides, through policies built by
 * ReviewPolicies, when the review prompt is due. recordEvent may insert a row into the
 * triggerevents table and then asks the trigger condition; when the user leaves the prompt,
 * recordFeedbackPrompt logs that fact. Static helpers show the prompt as a dialog, send feedback
 * mail and open the store page, and the review view's button listeners call them.
 */
package de.talnolor.reviews;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;

import de.talnolor.android.R;
import de.talnolor.reviews.database.ReviewDbHelper;
import de.talnolor.reviews.view.SmartReviewView;
import de.talnolor.utils.AppHelper;

public class ReviewManager {

	private final TriggerCondition triggerCondition;
	private final FeedbackPromptPolicy feedbackPromptPolicy;
	private SQLiteDatabase database;

	/**
	 * The prompt policy is created before the database helper because the helper is constructed
	 * with it.
	 */
	private ReviewManager(Context context) {
		triggerCondition = ReviewPolicies.createTriggerCondition();
		feedbackPromptPolicy = ReviewPolicies.createFeedbackPromptPolicy();
		database = new ReviewDbHelper(context, feedbackPromptPolicy).getWritableDatabase();
	}

	private static ReviewManager instance;

	public static synchronized ReviewManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so the singleton does not hold on to the activity
			// that first asked for it.
			instance = new ReviewManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Records a trigger event and returns whether the review prompt should be shown.
	 *
	 * @param type A type to classify the event within your application
	 */
	public boolean recordEvent(int type) {
		ContentValues values = new ContentValues();
		values.put("eventtype", type);
		values.put("timestamp", System.currentTimeMillis());
		values.put("appversion", AppHelper.getVersionCode());
		// Rows are written only to a writable database and only when the policy accepts the event
		// values; the prompt check runs either way.
		if (!database.isReadOnly() && feedbackPromptPolicy.shouldInsertEvent(values, database)) {
			database.insert("triggerevents", null, values);
		}
		return shouldShowPrompt();
	}

	public boolean shouldShowPrompt() {
		// The condition gets this manager as well as the database, so it can call back into the
		// manager while deciding.
		return database != null && triggerCondition.isMet(database, this);
	}

	public void recordFeedbackPrompt() {
		// The policy reacts first, then a row with the current version code and time is appended
		// to FeedbackPromptLog; a read-only database skips both.
		if (!database.isReadOnly()) {
			feedbackPromptPolicy.onFeedbackPrompt(database);
			ContentValues values = new ContentValues();
			values.put("appversion", AppHelper.getVersionCode());
			values.put("timestamp", System.currentTimeMillis());
			database.insert("FeedbackPromptLog", null, values);
		}
	}

	/**
	 * The dismiss listener wraps the optional callback, and the view gets a state listener that
	 * closes this dialog once the review reaches the hidden state.
	 */
	public static void showReviewDialog(@NonNull Context context, @Nullable ReviewDialogListener callback) {
		SmartReviewView promptView = (SmartReviewView) LayoutInflater.from(context).inflate(R.layout.haf_view_smart_review_dialog, null);
		AlertDialog promptDialog = new AlertDialog.Builder(context)
			.setView(promptView)
			.setOnDismissListener(new DismissListener(callback))
			.create();
		promptView.setStateChangedListener(new DialogStateListener(promptDialog));
		promptDialog.show();
	}
	
	public static void sendFeedback(Context context) {
		new FeedbackMailSender(context).sendFeedback(context);
	}

	public static void openStorePage(Context context) {
		AppHelper.openInPlayStore(context, context.getPackageName());
	}


}
