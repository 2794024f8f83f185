/*
 * Ends the current activity with RESULT_OK and returns an Intent whose serviceLevel extra holds
 * the given value.
 */
package de.talnolor.ticket;

import android.app.Activity;
import android.content.Intent;

import de.talnolor.app.AppEnvironment;

public class TicketResult {

	public static void finishWithServiceLevel(AppEnvironment environment, String serviceLevel) {
		Intent data = new Intent();
		data.putExtra("serviceLevel", serviceLevel);
		environment.getApp().setResult(Activity.RESULT_OK, data);
		environment.getApp().finish();
	}
	
}
