/*
 * Countdown timer whose ticks do nothing; when it runs out it clears the app's back-pressed flag
 * and exit toast.
 */
package de.talnolor.app;

import android.os.CountDownTimer;

class FinishTimer extends CountDownTimer {

	final TalnolorBaseApp app;

	FinishTimer(TalnolorBaseApp app, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.app = app;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		app.backPressed = false;
		app.exitToast = null;
	}

}
