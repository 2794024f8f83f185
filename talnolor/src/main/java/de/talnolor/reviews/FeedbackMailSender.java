/*
 * Builds and launches a mail-composing intent carrying feedback about the app. sendFeedback
 * assembles the intent from overridable hooks: configured recipients, optional CC and BCC, a
 * subject, and a body that embeds a block of app, device, locale and timezone details. A hook that
 * returns null leaves its extra out of the intent. If no installed app can handle the intent, a
 * short error toast is shown instead of starting an activity.
 */
package de.talnolor.reviews;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.DeviceInfo;

public class FeedbackMailSender implements FeedbackAction {

	/**
	 * Used for the subject, body and diagnostics strings; sendFeedback resolves and starts the
	 * intent with its own parameter instead.
	 */
	private final Context context;

	public FeedbackMailSender(Context context) {
		this.context = context;
	}

	@Override
	public void sendFeedback(Context context) {
		// ACTION_SENDTO with a bare mailto: URI targets apps that handle mail addresses; the
		// recipients travel only in the extras.
		Intent intent = new Intent(Intent.ACTION_SENDTO).setType("text/plain").setData(Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, feedbackRecipients());
		if (ccRecipients() != null) {
			intent.putExtra(Intent.EXTRA_CC, ccRecipients());
		}
		if (bccRecipients() != null) {
			intent.putExtra(Intent.EXTRA_BCC, bccRecipients());
		}
		if (subject() != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject());
		}
		String text = body();
		if (text != null) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}
		// resolveActivity returns null when no app handles the intent, and starting it anyway
		// would throw ActivityNotFoundException.
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(intent);
		} else {
			Toast.makeText(context, R.string.haf_error_smartreview_feedback, Toast.LENGTH_SHORT).show();
		}
	}

	@NonNull
	protected String[] feedbackRecipients() {
		String[] recipients = AppConfig.getInstance().getStringArray("SMARTREVIEW_FEEDBACK_MAIL", "");
		// Rejects a missing or blank setting: null, zero entries or exactly one empty entry all
		// throw, while ["", "x"] passes because it has two entries.
		if (recipients == null || recipients.length == 0 || recipients.length == 1 && TextUtils.isEmpty(recipients[0])) {
			throw new RuntimeException("No feedback email configured.");
		}
		return recipients;
	}

	@Nullable
	protected String[] ccRecipients() {
		return null;
	}

	@Nullable
	protected String[] bccRecipients() {
		return null;
	}

	@Nullable
	protected String subject() {
		return context.getString(R.string.haf_smartreview_feedback_mail_subject);
	}

	@Nullable
	protected String body() {
		return context.getString(R.string.haf_smartreview_feedback_mail_content, buildDiagnostics());
	}

	@NonNull
	protected String buildDiagnostics() {
		// Writes one labelled line per value, each ending in a newline, e.g. "System version:
		// 28\n" on API level 28.
		String info = "App: " + AppHelper.getBuildVersionLabel() + " (" + AppHelper.getVersionName(true) + ")" + "\n";
		info += "Model: " + DeviceInfo.getDeviceModel() + "\n";
		info += "System version: " + Build.VERSION.SDK_INT + "\n";
		info += "Play Services version: " + DeviceInfo.getGmsVersion(context) + "\n";
		info += "Language: " + DeviceInfo.getLanguageKey(context) + "\n";
		info += "Locale: " + DeviceInfo.getLocaleTag(context) + "\n";
		info += "Timezone: " + DeviceInfo.getTimeZoneId() + "\n";
		return info;
	}

}
